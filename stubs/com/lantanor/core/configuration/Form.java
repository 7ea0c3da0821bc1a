/*
 * Stand-in for the UI toolkit's form descriptor (the toolkit can't be had): the attributes of one
 * <form> element of WEB-INF/app.xml (alias, class, title, main).
 */
package com.lantanor.core.configuration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Form implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> attributes = new HashMap<>();

	public String getAttributeValue(String name) {
		return attributes.get(name);
	}

	public void setAttributeValue(String name, String value) {
		attributes.put(name, value);
	}

}
