/*
 * Carries the data of a lookup filter event: a data store, a search model, and parallel lists of
 * column names and values, all supplied through setters. Index i pairs getColumnName with
 * getColumnValue, and size reports the value list's length, so the name list must be at least as
 * long. The column getters and size throw NullPointerException if their list was never set.
 */
package framework.web.gui.widget.events;

import com.mirario.sql.DataStore;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.models.ISearchModel;

import java.io.Serializable;
import java.util.List;

public class LookupFilterEventObject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private DataStore _ds;
	private ISearchModel _searchModel;
	
	private List<String> _nameColumn;
	private List<String> _valueColumn;
	
	public void setSearchModel(ISearchModel searchModel) {
		_searchModel = searchModel;
	}
	public void setDataStore(DataStore dataStore) {
		_ds = dataStore;
	}

	public void setNameColumn(List<String> nameColumn) {
		_nameColumn = nameColumn;
	}
	
	public void setValueColumn(List<String> valueColumn) {
		_valueColumn = valueColumn;
	}
	
	public DataStore getDataStore() {
		return _ds;
	}
	
	public ISearchModel getSearchModel() {
		return _searchModel;
	}
	
	public String getColumnName(int index) {
		return _nameColumn.get(index);
	}
	
	public String getColumnValue(int index) {
		return _valueColumn.get(index);
	}
	
	public int size() {
		return _valueColumn.size();
	}
	
	/**
	 * Casts the stored data store, so this throws ClassCastException unless that store is a
	 * BeanSet, and returns null if none was set.
	 */
	public BeanSet getBeanSet() {
		return (BeanSet)_ds;
	}
}
