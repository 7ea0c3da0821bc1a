/*
 * Stand-in for the JSON package's serializable contract (the package can't be had): an object
 * encoded as the map it gives.
 */
package com.adobe.serialization.json;

import java.util.Map;

public interface JSONSerializable {

	Map<String, Object> getData();

}
