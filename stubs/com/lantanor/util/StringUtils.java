/*
 * Stand-in for the UI toolkit's text helpers (the toolkit can't be had), with the members the
 * project calls.
 */
package com.lantanor.util;

import java.text.Normalizer;

public final class StringUtils {

	private StringUtils() {
	}

	/** The text without accents ("Ação" gives "Acao"). */
	public static String RemoveDiacritics(String s) {
		return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	public static String castToString(Object value) {
		return castToString(value, null);
	}

	public static String castToString(Object value, String def) {
		return value == null ? def : value.toString();
	}

	/** leftPad("7", '0', 2) gives "07". */
	public static String leftPad(String s, char pad, int length) {
		return String.valueOf(pad).repeat(Math.max(0, length - s.length())) + s;
	}

	/** Text for LIKE '%...%' escape '!' in a quoted SQL literal: '!', '%', '_' get a '!', quotes doubled. */
	public static String normalizeForLike(String s) {
		return s == null ? null : s.replaceAll("([!%_])", "!$1").replace("'", "''");
	}

	/** The text in quotes, quotes inside doubled: quote("d'a", '\'') gives "'d''a'". */
	public static String quote(String s, char q) {
		return q + s.replace(String.valueOf(q), String.valueOf(q) + q) + q;
	}

}
