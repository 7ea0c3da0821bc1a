/*
 * Stand-in for the row-buffer library's error (the library itself can't be had); unchecked, as
 * its callers handle it only here and there.
 */
package com.mirario.sql;

public class DataStoreException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataStoreException(String message) {
		super(message);
	}

	public DataStoreException(String message, Throwable cause) {
		super(message, cause);
	}

}
