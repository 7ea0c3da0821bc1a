/*
 * Carries what a lookup search selected from its datastore: the code, the display text and the
 * selected row index. Each value is set through its own setter and read back through its getter,
 * with no checks. Until they are set, the references read as null and the row index reads as 0.
 */
package framework.web.gui.widget.events;

import com.mirario.sql.DataStore;

import java.io.Serializable;

/**
 * What a lookup search selected: the code, the text and the row of the search's datastore.
 */
public class PageSearchEventObject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private DataStore _ds;
	private String _value;
	private String _text;
	private int _selectedRowIndex;
	
	public void setDataStore(DataStore dataStore) {
		_ds = dataStore;
	}
	
	public void setValue(String value) {
		_value = value;
	}
	
	public void setText(String text) {
		_text = text;
	}
	
	public void setSelectedRowIndex(int selectedRowIndex) {
		_selectedRowIndex = selectedRowIndex;
	}
	
	public DataStore getDataStore() {
		return _ds;
	}
	
	public String getValue() {
		return _value;
	}
	
	public String getText() {
		return _text;
	}
	
	public int getSelectedRowIndex() {
		return _selectedRowIndex;
	}
}
