/*
 * Stand-in for the row-buffer library's date format (the library itself can't be had): a plain
 * SimpleDateFormat with a pattern.
 */
package com.mirario.util;

import java.text.SimpleDateFormat;

public class SalmonDateFormat extends SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	public SalmonDateFormat(String pattern) {
		super(pattern);
	}

}
