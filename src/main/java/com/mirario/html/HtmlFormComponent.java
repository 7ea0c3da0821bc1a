/*
 * Contract for a form element bound to one column of a DataStoreBuffer, with typed and per-row
 * string values and value-change listeners.
 */
package com.mirario.html;

import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStoreBuffer;

import java.io.Serializable;

public interface HtmlFormComponent<E> extends Serializable {
	
	void setColumn(DataStoreBuffer ds, int column);
	void setColumn(DataStoreBuffer ds, String column);
	int getColumnNumber();
	DataStoreBuffer getBoundDataStore();
	
	/**
	 * The row argument lets a caller address a row other than the current one.
	 */
	void setValue(String value, int row);
	void setValue(String value, int row, int col);
	E getValue();
	String getValue(int row);
	
	void addValueChangedListener(ValueChangedListener listener) ;
	void removeValueChangedListener(ValueChangedListener listener);
}
