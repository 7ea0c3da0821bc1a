/*
 * Stand-in for the UI toolkit's event object (the toolkit can't be had): a property bag keyed by
 * name. Client data fills it; listeners answer through it ("allow", "result").
 */
package com.lantanor.core;

import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class PeEventObject extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> values = new LinkedHashMap<>();

	public PeEventObject(Object source) {
		super(source);
	}

	public Map<String, Object> getValues() {
		return values;
	}

	public Object getObject(String key) {
		return values.get(key);
	}

	public void setObject(String key, Object value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}

	public Integer getInteger(String key) {
		Object v = values.get(key);
		if (v instanceof Number) return ((Number) v).intValue();
		return v == null ? null : Integer.valueOf(v.toString());
	}

	public void setInteger(String key, int value) {
		values.put(key, value);
	}

	public int asInt(String key) {
		Integer v = getInteger(key);
		return v == null ? 0 : v;
	}

	public void setBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public boolean asBoolean(String key) {
		return asBoolean(key, false);
	}

	public boolean asBoolean(String key, boolean defaultValue) {
		Object v = values.get(key);
		return v == null ? defaultValue : Boolean.parseBoolean(v.toString());
	}

}
