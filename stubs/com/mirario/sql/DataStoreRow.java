/*
 * Stand-in for the row-buffer library's row (the library itself can't be had): the row's values,
 * and the values it was read with (null for a row inserted in memory), which update compares.
 */
package com.mirario.sql;

import java.io.Serializable;

public class DataStoreRow implements Serializable {

	private static final long serialVersionUID = 1L;

	final Object[] _values;
	Object[] _original;

	DataStoreRow(Object[] values, Object[] original) {
		_values = values;
		_original = original;
	}

	public Object getData(int col) {
		return _values[col];
	}

}
