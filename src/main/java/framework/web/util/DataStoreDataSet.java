/*
 * Adapts a DataStoreBuffer to the DataSet cursor interface. The constructor builds field
 * definitions from the buffer's columns and starts at the buffer's current row. The navigation
 * methods move recno and keep the eof/bof flags in step with it. Field objects are made once per
 * column and cached, and they read and write whatever row recno points at when they are called, so
 * getField with a row number moves the cursor before returning. setField converts string input by
 * column type before storing it, and buffer failures come back as DataSetException.
 */
package framework.web.util;

import com.mirario.sql.DataStoreBuffer;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * A DataSet implementation based on a DataStoreBuffer.
 *
 */
public class DataStoreDataSet implements DataSet {

    private static final long serialVersionUID = 1L;
    /**
     * Holds every row and column; this class keeps no copy of cell values, only the cursor
     * position and the cached Field objects.
     */
    private DataStoreBuffer 	_ds;
    /**
     * True when recno is on the last row, or after next() tried to move past it; an empty buffer
     * starts with both flags true.
     */
    private boolean 			_eof;
    /**
     * True when recno is on row 0, or after previous() tried to move before it.
     */
    private boolean 			_bof;
    private FieldDefs 			_defs;
    /**
     * Zero-based current row, first taken from the buffer's own row; it becomes -1 once
     * deleteRow() removes the last remaining row.
     */
    private int					recno;
    /**
     * Field wrappers keyed by column index, created lazily by getField and reused for every row.
     */
    private Map<Integer, Field> fields;

    /**
     * Buffer column types are used directly as FieldDef types; only STRING columns get a width,
     * and all others get 0.
     */
    public DataStoreDataSet(DataStoreBuffer ds) {
        _ds = ds;
        _defs = new FieldDefs();

        fields = new HashMap<Integer, Field>();

        int iSize = ds.getColumnCount();

        for (int i = 0; i < iSize; i++) {
            int fieldType = ds.getColumnDataType(i);
            int width = 0;

            // string columns get a fixed width
            if(fieldType == FieldDef.STRING) {
                width = 255;
            }

            _defs.add( new FieldDef(ds.getColumnName(i), width, fieldType ));
        }

        recno = ds.getRow();

        // For example, with five rows and getRow() returning 4, eof starts true and bof false.
        if(ds.getRowCount() > 0) {
            _eof = recno == ds.getRowCount() - 1;
            _bof = (recno == 0);
        } else {

            _eof = true;
            _bof = true;
        }

    }

    /**
     * Gets the underlying DataStoreBuffer.
     */
    public DataStoreBuffer getDataStore() {
        return _ds;
    }

    /**
     * Scans from row 0 without moving the cursor. A null value matches the first null cell. Any
     * other value is first passed through the column's FieldDef.adaptValue and then compared with
     * equals against the stored object. Returns -1 for column -1, for no match, or when adaptValue
     * returns null.
     */
    public int firstIndexOf(int columnIndex, Object value) {

        if (columnIndex == -1)
            return -1;

        if (value == null) {
            int rowSize = _ds.getRowCount();

            for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {

                if (_ds.getAny(rowIndex, columnIndex) == null) {

                    return rowIndex;
                }
            }

        }
        else {
            value = _defs.get(columnIndex).adaptValue(value);

            if (value != null) {
                int rowSize = _ds.getRowCount();

                for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {

                    if (value.equals( _ds.getAny(rowIndex, columnIndex)) ) {

                        return rowIndex;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns the zero-based index of the first row in the dataset whose
     * fieldName matches the specified value, or -1 if not found.
     */
    public int firstIndexOf(String fieldName, Object value) {
        int columnIndex = _ds.getColumnIndex(fieldName);
        return firstIndexOf(columnIndex, value);
    }

    /** Locates the specified fieldName to the specified value. Returns true if a match was found. */
    public boolean locate(String fieldName, Object value) {
        // The current row is checked first, so a match there leaves the cursor where it is;
        // otherwise the search restarts at row 0, not after recno, and the cursor moves only on a
        // hit.
        int rowIndex = recno;
        int columnIndex = _ds.getColumnIndex(fieldName);

        if(rowIndex >= 0) {
            Object dsValue = _ds.getAny(rowIndex, columnIndex);

            if (value == null ? dsValue == null : value.equals(dsValue))
                return true;
        }

        int pos = firstIndexOf(columnIndex, value);

        if (pos != -1) {
            go(pos);
            return true;
        } else
            return false;

    }

    /** Returns the recno. */
    public int recno() {
        return recno;
    }

    /** Returns the number of records in the dataset. */
    public int reccount() {
        return _ds.getRowCount();
    }

    /** Advances the recno. */
    public void next() {
        // With 3 rows, from recno 2 the increment gives 3, which is clamped back to 2 and sets
        // eof, so recno stays within 0..reccount-1; an empty dataset is left untouched.
        if (reccount() > 0) {
            _bof=false;
            recno++;

            if (recno >= reccount()) {
                _eof=true;
                recno=reccount()-1;
            }
        }
    }

    /** Moves the recno to the  previous record */
    public void previous() {
        // Mirror of next(): from row 0 the decrement gives -1, which is clamped back to 0 and sets
        // bof.
        if (reccount() > 0) {
            _eof=false;
            recno--;
            if (recno < 0) {
                _bof = true;
                recno=0;
            }
        }
    }

    /** Positions at the first record. */
    public void first() {

        // Unlike go(0), this clears eof even when row 0 is the only row.
        if (reccount()>0) {
            recno=0;
            _eof=false;
            _bof = true;
        }
    }

    /** Positions at the last record. */
    public void last() {
        if (reccount() > 0) {
            recno = _ds.getRowCount()-1;
            _eof=true;
            _bof=false;
        }
    }

    /** Returns true if at eof. */
    public boolean eof() { return _eof; }

    /** Returns true if at bof. */
    public boolean bof() { return _bof; }

    /** Positions to the specified record number. Returns true if successful. */
    public boolean go(int pos) {
        // Out-of-range positions leave recno and both flags unchanged and return false; on a
        // one-row dataset go(0) sets both eof and bof.
        if ((pos >= 0) && (pos < _ds.getRowCount())) {
            recno = pos;
            _eof = (pos == (_ds.getRowCount()-1));
            _bof = (pos == 0);
            return true;
        }
        return false;
    }

    /** Returns the Field for the specified fieldName in the current record (recno). */
    public Field getField(String fieldName) throws DataSetException {
        return getField(recno, fieldName);
    }

    /** Returns the Field for the specified fieldIndex in the current record (recno). */
    public Field getField(int fieldIndex) throws DataSetException {
        return getField(recno, fieldIndex);
    }

    public Field getField(int row, String fieldName) throws DataSetException {
        return getField(row, _ds.getColumnIndex(fieldName));
    }

    /**
     * A row other than recno moves the cursor. A row at or beyond the row count appends a new row
     * and uses the index that insertRow returns. A negative row is rejected by go, so the cursor
     * stays put. The returned Field is shared per column and reads recno at call time, so it
     * follows later cursor moves.
     */
    public Field getField(int row, int fieldIndex) throws DataSetException {
        try {
            if (row != recno) {
                if (row >= _ds.getRowCount())
                    row = _ds.insertRow();
                go(row);
            }
            Field retField = fields.get(fieldIndex);

            if(retField == null) {
                retField = new InternalField(_ds.getColumnName(fieldIndex), fieldIndex);
                fields.put(fieldIndex, retField);
            }

            return retField;
        } catch(Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    /** Returns the name of the field for the specified fieldIndex. */
    public String getFieldName(int fieldIndex) throws DataSetException {
        try {
            return _ds.getColumnName(fieldIndex);
        } catch(Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    /** Returns the index of the field with the specified fieldName. */
    public int getFieldIndex(String fieldName) {
        // Any failure in the buffer lookup is reported as -1 rather than thrown.
        try {
            return _ds.getColumnIndex(fieldName);
        } catch(Throwable exn) {
            return -1;
        }
    }

    /** Returns the number of fields in this dataset. */
    public int getFieldCount() {
        return _ds.getColumnCount();
    }

    /** Returns the FielDefs for this dataset. */
    public FieldDefs getFieldDefs() {
        return _defs;
    }

    /** Inserts a row, sets the recno, but does not populate the field values. */
    public void appendRow() throws DataSetException {
        try {

            // The index returned by insertRow becomes recno through go, so eof and bof are
            // recomputed for the new row.
            go (_ds.insertRow());

        } catch(Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    /** Deletes the currently positioned row. */
    public boolean deleteRow() throws DataSetException {
        try {
            // recno keeps its index, which now points at the following row. Only when it falls
            // past the end is it clamped to the last row with eof set. Deleting the only row
            // leaves recno -1 with bof true.
            _ds.deleteRow(recno);

            if(recno >= _ds.getRowCount()) {
                recno = _ds.getRowCount()-1;
                _eof = true;

                _bof = (recno <= 0);
            }

            return true;
        } catch(Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    /**
     * Unlike deleteRow(), this leaves recno and the flags unadjusted and returns the buffer's own
     * result.
     */
    public boolean deleteRow(int rowNum) throws DataSetException {
        try {
            return _ds.deleteRow(rowNum);
        } catch(Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    public void setField(int rowNum, String column, Object data) throws DataSetException {
        setField(rowNum, _ds.getColumnIndex(column), data);
    }

    /**
     * Only String data is converted: LONG columns are parsed as a long and stored through
     * setDouble, DOUBLE columns use parseDouble, DATE columns use parseDate, and STRING columns
     * are stored unchanged. Non-string data, null included, goes to setAny as it is. Parse errors
     * are wrapped in DataSetException.
     */
    public void setField(int rowNum, int colNum, Object data) throws DataSetException {
        try {
            if(data instanceof String) {
                int type = _ds.getColumnDataType(colNum);

                switch(type) {
                    case FieldDef.LONG:
                        _ds.setDouble(rowNum, colNum, Long.parseLong((String)data));

                        break;

                    case FieldDef.DOUBLE:
                        Double d = parseDouble((String)data);

                        if(d != null) {
                            _ds.setDouble(rowNum, colNum, d);
                        } else {
                            _ds.setAny(rowNum, colNum, null);
                        }

                        break;

                    case FieldDef.DATE:
                        _ds.setDate(rowNum, colNum, parseDate((String)data));
                        break;

                    case FieldDef.STRING:
                        _ds.setString(rowNum, colNum, (String)data);
                        break;

                    default:
                        _ds.setAny(rowNum, colNum, data);
                        break;
                }
            } else {
                _ds.setAny(rowNum, colNum, data);
            }
        } catch(Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    /**
     * Expects a day/month/four-digit-year string with slashes and builds a new formatter on each
     * call; the parsed instant is kept as a java.sql.Date, and unparsable text raises
     * IllegalArgumentException.
     */
    private static Date parseDate(String value) {
        if(value == null)
            return null;

        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");

        try {
            java.util.Date dt = fmt.parse(value);
            return new Date(dt.getTime());
        } catch(ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * For example, "1.234,56" becomes "1234.56", which is 1234.56, while "12.5" becomes "125",
     * which is 125.0, since dots are dropped; text that is still not a number makes the Double
     * constructor throw NumberFormatException.
     */
    private static Double parseDouble(String value) {
        if(value == null)
            return null;

        StringBuffer b = new StringBuffer();
        int ilen = value.length();

        // ',' is the decimal separator, '.' a grouping separator
        for(int i=0;i<ilen;i++) {
            char ch = value.charAt(i);

            if(ch == ',') {
                ch = '.';
            } else if(ch == '.') {
                continue;
            }

            b.append(ch);
        }

        return new Double(b.toString());
    }


    /**
     * Bound to a column index only; each call uses the outer recno at that moment.
     */
    private class InternalField extends Field {

        private int _fieldID;

        public InternalField(String name, int fieldID) {
            super(name, null);

            _fieldID = fieldID;
        }

        public void setValue(Object value) {
            try {
                // The checked DataSetException is rethrown unchecked.
                setField(recno, _fieldID, value);
            } catch(DataSetException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * A read failure returns null, the same as a null cell.
         */
        public Object getValue() {
            try {
                return _ds.getAny(recno, _fieldID);
            } catch(Throwable exn) {
                return null;
            }
        }

        /**
         * A failed read also counts as null, so an invalid recno such as -1 reports every field as
         * null.
         */
        public boolean isNull() {
            try {
                if(_ds.getAny(recno, _fieldID) == null) {
                    return true;
                } else {
                    return false;
                }
            } catch(Throwable exn) {
                return true;
            }
        }
    }

}
