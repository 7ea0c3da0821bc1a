/*
 * Stand-in for the JSON package's encoder (the package can't be had): hands on to JSONUtils.
 */
package com.adobe.serialization.json;

import com.lantanor.util.JSONUtils;

public class JSON {

	public static String encode(Object value) {
		return JSONUtils.serialize(value);
	}

}
