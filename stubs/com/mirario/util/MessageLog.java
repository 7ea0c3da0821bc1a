/*
 * Stand-in for the row-buffer library's message log (the library itself can't be had): errors go
 * to java.util.logging under the name of the class that reports them.
 */
package com.mirario.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageLog {

	public static void writeErrorMessage(String message, Throwable error, Object source) {
		String name = source == null ? MessageLog.class.getName() : source.getClass().getName();
		Logger.getLogger(name).log(Level.SEVERE, message, error);
	}

}
