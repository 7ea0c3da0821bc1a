package com.mirario.html.events;

import java.util.EventObject;

import com.mirario.sql.DataStoreBuffer;

/**
 * A value written from a form field into a datastore cell. The source is the input; the row is
 * the row written.
 */
public class ValueChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String newValue;
	private final int row;

	public ValueChangedEvent(Object source, String oldValue, String newValue, int row, int col, DataStoreBuffer ds) {
		super(source);
		this.newValue = newValue;
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public Object getNewValue() {
		return newValue;
	}

}
