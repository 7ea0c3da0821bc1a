/*
 * Stand-in for the UI toolkit's JSON helper (the toolkit can't be had): hands the encoding on to
 * Gson, with dates as epoch milliseconds and a JSONSerializable as the map it gives.
 */
package com.lantanor.util;

import java.util.Date;

import com.adobe.serialization.json.JSONSerializable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

public final class JSONUtils {

	private static final Gson GSON = new GsonBuilder().serializeNulls()
			.registerTypeHierarchyAdapter(Date.class,
					(JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
			.registerTypeHierarchyAdapter(JSONSerializable.class,
					(JsonSerializer<JSONSerializable>) (value, type, context) -> context.serialize(value.getData()))
			.create();

	private JSONUtils() {
	}

	public static String serialize(Object value) {
		return GSON.toJson(value);
	}

}
