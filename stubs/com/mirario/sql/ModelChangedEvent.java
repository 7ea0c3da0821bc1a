/*
 * Stand-in for the row-buffer library's model event (the library itself can't be had). After a
 * cell write colNo is the column and oldRow == newRow; after a cursor move or reload colNo is -1
 * and oldRow != newRow (-1 = no row).
 */
package com.mirario.sql;

import java.io.Serializable;

public class ModelChangedEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int _colNo;
	private final int _oldRow;
	private final int _newRow;

	public ModelChangedEvent(int colNo, int oldRow, int newRow) {
		_colNo = colNo;
		_oldRow = oldRow;
		_newRow = newRow;
	}

	public int getColNo() {
		return _colNo;
	}

	public int getOldRow() {
		return _oldRow;
	}

	public int getNewRow() {
		return _newRow;
	}

}
