package framework.web.util;

import java.io.Serializable;

public class StringUtils implements Serializable {
	private static final long serialVersionUID = 1L;

	public static String replaceSpecialChars(String s) {
		if (s == null) {
			return null;
		} else {
			// Newline, carriage return and tab are removed rather than replaced with a space, so
			// "a\nb" becomes "ab".
			return s.replaceAll("[\n\r\t]", "");
		}
	}

	/**
	 * Replaces listed accented letters one char at a time, so the length never changes. Chars
	 * above 0x7F outside the listed ranges, such as 0xC6, 0xD1 and 0xD8, pass through unchanged.
	 */
	public static String removeDiacritics(String stIn) {
		if (stIn == null)
			return null;
		char result[] = stIn.toCharArray();
		int len = result.length;
		for (int i = 0; i < len; i++) {
			char ch = result[i];
			if (ch > 0x7F) {
				if (ch <= 0xDC) {
					if (ch >= 0xC0 && ch <= 0xC5)
						result[i] = 'A';
					else if (ch >= 0xC8 && ch <= 0xCB)
						result[i] = 'E';
					else if (ch >= 0xCC && ch <= 0xCF)
						result[i] = 'I';
					else if (ch >= 0xD2 && ch <= 0xD6)
						result[i] = 'O';
					else if (ch >= 0xD9 && ch <= 0xDC)
						result[i] = 'U';
					else if (ch == 0xC7)
						result[i] = 'C';
				} else if (ch <= 0xFC) {
					// Chars above 0xFC never enter either branch and are kept as they are.
					if (ch >= 0xE0 && ch <= 0xE5)
						result[i] = 'a';
					else if (ch >= 0xE8 && ch <= 0xEB)
						result[i] = 'e';
					else if (ch >= 0xEC && ch <= 0xEF)
						result[i] = 'i';
					else if (ch >= 0xF2 && ch <= 0xF6)
						result[i] = 'o';
					else if (ch >= 0xF9 && ch <= 0xFC)
						result[i] = 'u';
					else if (ch == 0xE7)
						result[i] = 'c';
				}
			}
		}
		return new String(result);
	}

	/**
	 * Método que remove espaços no começo, fim e o excesso de espaços no meio.
	 * ex: ["  seu  nome  é  " => "seu nome é"]
	 */
	public static String normalizeString(String value) {
		// Null gives "" while "" is returned as is. Only ' ' counts as a space, so tabs and
		// newlines are kept.
		if (value == null)
			return "";
		int ilen = value.length();
		if (ilen == 0)
			return value;
		StringBuffer result = new StringBuffer();
		boolean insideSpace = false;
		int i = 0;

		// Remove os espaços no começo
		while (i < ilen && value.charAt(i) == ' ')
			i++;

		while (i < ilen) {
			char ch = value.charAt(i);
			if (ch == ' ') {
				if (!insideSpace) {
					insideSpace = true;
					result.append(ch);
				}
			} else {
				result.append(ch);
				insideSpace = false;
			}
			i++;
		}

		// The loop appends at most one space per run, so at most one trailing space needs
		// removing.
		if (insideSpace) {
			i = result.length() - 1;
			// Remove os espaços no fim
			if (i >= 0 && result.charAt(i) == ' ')
				result.setLength(i);
		}

		return result.toString();
	}

	/**
	 * Método que remove espaços no começo, fim e o excesso de espaços no meio.
	 * ex: ["  seu  nome  é  " => "seu%nome%é"]
	 */
	public static String normalizeForLike(String value) {
		// Builds a LIKE pattern with ! as the escape character: ' becomes \', % becomes !%, ! becomes
		// !!, and \ becomes !\\. For example, "50% off" gives "50!%%off".
		if (value == null)
			return "";
		int ilen = value.length();
		if (ilen == 0)
			return value;
		StringBuffer result = new StringBuffer();
		boolean insideSpace = false;
		int i = 0;

		// Remove os espaços no começo
		while (i < ilen && value.charAt(i) == ' ')
			i++;

		while (i < ilen) {
			char ch = value.charAt(i);
			if (ch == ' ') {
				if (!insideSpace) {
					insideSpace = true;
					result.append('%');
				}
			} else {
				if (ch == '\'')
					result.append("\\'");
				else if (ch == '%')
					result.append("!%");
				else if (ch == '!')
					result.append("!!");
				else if (ch == '\\')
					result.append("!\\\\");
				else
					result.append(ch);
				insideSpace = false;
			}
			i++;
		}

		// insideSpace guarantees that the last '%' came from a space run and not from an escaped
		// "!%".
		if (insideSpace) {
			i = result.length() - 1;
			// Remove os espaços no fim
			if (i >= 0 && result.charAt(i) == '%')
				result.setLength(i);
		}

		return result.toString();
	}
}
