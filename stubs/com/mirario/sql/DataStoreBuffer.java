/*
 * Stand-in for the row-buffer library's in-memory buffer (the library itself can't be had): typed
 * columns, rows with a cursor, column formats and model-changed listeners. Rows and columns count
 * from 0; type codes: 0 String, 1 Integer, 2 Timestamp, 3 Double, 4 byte[], 5 Short, 6 Long,
 * 7 Float, 8 java.sql.Date, 9 java.sql.Time.
 */
package com.mirario.sql;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStoreBuffer implements Serializable {

	private static final long serialVersionUID = 1L;

	final List<String> _names = new ArrayList<>();
	final List<Integer> _types = new ArrayList<>();
	final List<DataStoreRow> _rows = new ArrayList<>();
	/** Rows read from the database and deleted since, kept for update. */
	final List<DataStoreRow> _deleted = new ArrayList<>();
	/** Formats by lower-case column name, so they outlive a reload of the same columns. */
	private final Map<String, Format> _formats = new HashMap<>();
	private final List<ModelChangedListener> _listeners = new ArrayList<>();
	private int _row = -1;

	public int getColumnCount() {
		return _names.size();
	}

	/** Ignores case and a table qualifier ("t.col"); -1 when unknown. */
	public int getColumnIndex(String name) {
		String col = name.substring(name.lastIndexOf('.') + 1);
		for (int i = 0; i < _names.size(); i++)
			if (_names.get(i).equalsIgnoreCase(col)) return i;
		return -1;
	}

	public String getColumnName(int col) {
		return _names.get(col);
	}

	public int getColumnDataType(int col) {
		return _types.get(col);
	}

	public int getColumnDataType(String col) {
		return getColumnDataType(getColumnIndex(col));
	}

	public int getRow() {
		return _row;
	}

	public int getRowCount() {
		return _rows.size();
	}

	/** Returns false and stays put when the row is out of range. */
	public boolean gotoRow(int row) {
		if (row < 0 || row >= _rows.size()) return false;
		int old = _row;
		_row = row;
		if (old != row) fire(-1, old, row);
		return true;
	}

	public boolean gotoFirst() {
		return gotoRow(0);
	}

	public boolean gotoNext() {
		return gotoRow(_row + 1);
	}

	public boolean gotoPrior() {
		return gotoRow(_row - 1);
	}

	public boolean gotoLast() {
		return gotoRow(_rows.size() - 1);
	}

	public void setCurrentRow(int row) {
		gotoRow(row);
	}

	/** Appends an empty row, makes it current and returns its index. */
	public int insertRow() {
		_rows.add(new DataStoreRow(new Object[_names.size()], null));
		gotoLast();
		return _rows.size() - 1;
	}

	public boolean deleteRow() {
		return deleteRow(_row);
	}

	public boolean deleteRow(int row) {
		if (row < 0 || row >= _rows.size()) return false;
		DataStoreRow r = _rows.remove(row);
		if (r._original != null) _deleted.add(r);
		reset(Math.min(_row > row ? _row - 1 : _row, _rows.size() - 1));
		return true;
	}

	/** The row object of the main buffer (the only one, buffer 0). */
	public DataStoreRow getDataStoreRow(int row, int buffer) {
		return _rows.get(row);
	}

	public Object getAny(int col) {
		return getAny(_row, col);
	}

	public Object getAny(int row, int col) {
		return _rows.get(row).getData(col);
	}

	public Object getAny(int row, String col) {
		return getAny(row, getColumnIndex(col));
	}

	public String getString(int row, String col) {
		Object v = getAny(row, col);
		return v == null ? null : v.toString();
	}

	public java.util.Date getDate(int col) {
		return (java.util.Date) getAny(col);
	}

	public void setAny(int col, Object value) {
		setAny(_row, col, value);
	}

	/** Converts the value (text too) to the column's type and tells the listeners. */
	public void setAny(int row, int col, Object value) {
		_rows.get(row)._values[col] = toType(value, getColumnDataType(col));
		fire(col, row, row);
	}

	public void setAny(int row, String col, Object value) {
		setAny(row, getColumnIndex(col), value);
	}

	public void setString(int row, int col, String value) {
		setAny(row, col, value);
	}

	public void setString(int row, String col, String value) {
		setAny(row, col, value);
	}

	public void setDouble(int row, int col, double value) {
		setAny(row, col, value);
	}

	public void setDouble(int row, String col, double value) {
		setAny(row, col, value);
	}

	public void setDate(int row, int col, java.sql.Date value) {
		setAny(row, col, value);
	}

	public void setDate(int row, String col, java.sql.Date value) {
		setAny(row, col, value);
	}

	/** A SimpleDateFormat pattern for date and time columns, a DecimalFormat one for the others. */
	public void setFormat(int col, String pattern) {
		int type = getColumnDataType(col);
		Format f;
		if (type == 2 || type == 8 || type == 9) {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			df.setLenient(false);
			f = df;
		} else {
			f = new DecimalFormat(pattern);
		}
		_formats.put(getColumnName(col).toLowerCase(), f);
	}

	public void setFormat(String col, String pattern) {
		setFormat(getColumnIndex(col), pattern);
	}

	public String getFormattedString(int row, int col) {
		Object v = getAny(row, col);
		Format f = _formats.get(getColumnName(col).toLowerCase());
		if (v == null) return null;
		return f == null || v instanceof String ? v.toString() : f.format(v);
	}

	/** Parses the text with the column format (blank is null); throws when it does not parse. */
	public void setFormattedString(int row, int col, String text) {
		Format f = _formats.get(getColumnName(col).toLowerCase());
		Object v = text == null || text.isEmpty() ? null : text;
		if (v != null && f != null) {
			ParsePosition pos = new ParsePosition(0);
			v = f.parseObject(text, pos);
			if (v == null || pos.getIndex() < text.length())
				throw new DataStoreException("Invalid value for " + getColumnName(col) + ": " + text);
		}
		setAny(row, col, v);
	}

	public void addModelChangedListener(ModelChangedListener l) {
		_listeners.add(l);
	}

	public void removeModelChangedListener(ModelChangedListener l) {
		_listeners.remove(l);
	}

	/** Empties rows and columns (formats stay); used before a load. */
	void clear() {
		_names.clear();
		_types.clear();
		_rows.clear();
		_deleted.clear();
	}

	/** Puts the cursor on the row (or none) and tells the listeners that the rows changed. */
	void reset(int row) {
		int old = _row;
		_row = -1;
		if (!gotoRow(row) && old != -1) fire(-1, old, -1);
	}

	private void fire(int col, int oldRow, int newRow) {
		ModelChangedEvent e = new ModelChangedEvent(col, oldRow, newRow);
		for (ModelChangedListener l : new ArrayList<>(_listeners))
			l.modelChanged(e);
	}

	/** The value as the Java type of a column type code; text is read as SQL literals are. */
	static Object toType(Object v, int type) {
		if (v == null || type == 4) return v;
		if (v instanceof String && type != 0) {
			String s = ((String) v).trim();
			if (s.isEmpty()) return null;
			switch (type) {
			case 2: return Timestamp.valueOf(s.length() == 16 ? s + ":00" : s);
			case 8: return java.sql.Date.valueOf(s);
			case 9: return Time.valueOf(s.length() == 5 ? s + ":00" : s);
			default: v = new BigDecimal(s);
			}
		}
		if (v instanceof java.util.Date) {
			long t = ((java.util.Date) v).getTime();
			switch (type) {
			case 2: return v instanceof Timestamp ? v : new Timestamp(t);
			case 8: return new java.sql.Date(t);
			case 9: return new Time(t);
			}
		}
		if (v instanceof Number) {
			Number n = (Number) v;
			switch (type) {
			case 1: return n.intValue();
			case 3: return n.doubleValue();
			case 5: return n.shortValue();
			case 6: return n.longValue();
			case 7: return n.floatValue();
			}
		}
		return type == 0 ? v.toString() : v;
	}

}
