/*
 * Stand-in for the UI toolkit's number conversions (the toolkit can't be had): a Number or number
 * text to each type, or the default when null or not a number.
 */
package com.lantanor.util;

import java.math.BigDecimal;

public final class NumberUtils {

	private NumberUtils() {
	}

	private static Number number(Object value) {
		if (value instanceof Number) return (Number) value;
		try {
			return value == null ? null : new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Double castToDouble(Object value, Double def) {
		Number n = number(value);
		return n == null ? def : Double.valueOf(n.doubleValue());
	}

	public static Float castToFloat(Object value, Float def) {
		Number n = number(value);
		return n == null ? def : Float.valueOf(n.floatValue());
	}

	public static Integer castToInteger(Object value, Integer def) {
		Number n = number(value);
		return n == null ? def : Integer.valueOf(n.intValue());
	}

	public static Long castToLong(Object value, Long def) {
		Number n = number(value);
		return n == null ? def : Long.valueOf(n.longValue());
	}

	public static Short castToShort(Object value, Short def) {
		Number n = number(value);
		return n == null ? def : Short.valueOf(n.shortValue());
	}

}
