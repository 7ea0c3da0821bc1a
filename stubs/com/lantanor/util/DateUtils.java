/*
 * Stand-in for the UI toolkit's date conversions (the toolkit can't be had): a Date, epoch
 * milliseconds or date text (ISO or dd/MM/yyyy) to java.sql.Date, Timestamp or Time, or the
 * default when null or not a date.
 */
package com.lantanor.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	private DateUtils() {
	}

	private static Long millis(Object value, String... patterns) {
		if (value instanceof Date) return ((Date) value).getTime();
		if (value instanceof Number) return ((Number) value).longValue();
		for (String pattern : patterns) {
			try {
				if (value != null) return new SimpleDateFormat(pattern).parse(value.toString()).getTime();
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	public static Date castToDate(Object value, Date def) {
		Long t = millis(value, "yyyy-MM-dd", "dd/MM/yyyy");
		return t == null ? def : new java.sql.Date(t);
	}

	public static Date castToDateTime(Object value, Date def) {
		Long t = millis(value, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm",
				"yyyy-MM-dd", "dd/MM/yyyy");
		return t == null ? def : new Timestamp(t);
	}

	public static Date castToTime(Object value, Date def) {
		Long t = millis(value, "HH:mm:ss", "HH:mm");
		return t == null ? def : new Time(t);
	}

}
