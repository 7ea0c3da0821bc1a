/*
 * Stand-in for the row-buffer library's statement parameters (the library itself can't be had):
 * the values for the '?' in a retrieve criteria, in order.
 */
package com.mirario.sql;

import java.io.Serializable;

public class PreparedStatementParms implements Serializable {

	private static final long serialVersionUID = 1L;

	final Object[] _values;

	public PreparedStatementParms(Object... values) {
		_values = values;
	}

}
