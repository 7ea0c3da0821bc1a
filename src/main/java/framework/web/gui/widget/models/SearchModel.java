/*
 * Holds the configuration of a paged search box: source table, order, criteria, joins, the grid
 * columns to show, the return columns and the selection callback. Every addColumn overload funnels
 * into one of two full-argument versions that store an InnerColumn in insertion order. Where
 * arguments are not given, they fill in left alignment, basic filtering, no filter column and no
 * mask. The search component reads the model back through the ISearchModel getters, with nested
 * classes supplying the IColumn, IOnSelected and IReturnColumn views. Height and width setters
 * clamp to minimum sizes; other values are stored as given.
 */
package framework.web.gui.widget.models;

import framework.web.gui.widget.ListView;
import framework.web.gui.widget.events.IPageSearchListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchModel implements ISearchModel
{
    private static final long serialVersionUID = 1;
    
    /**
     * Column definition created only by the full addColumn versions. The outer class writes its
     * fields directly, since IColumn exposes getters only.
     */
    private static class InnerColumn implements IColumn, Serializable
    {
        private static final long serialVersionUID = 1;

        private String _caption;
        private int _dataType;
        private ListView.ColumnType colummType;
        private String _fieldName;
        private String _filterColumn;
        private byte _filterTypeColumn;
        private int _width;
        private String _align;
        private String _mask;
        private boolean _isMaskMerged;

        public String getCaption()
        {
            return _caption;
        }

        public int getDataType()
        {
            return _dataType;
        }

        public ListView.ColumnType getColummType()
        {
            return colummType;
        }

        public String getFieldName()
        {
            return _fieldName;
        }

        /**
         * A null filter column falls back to the field name and that value is cached, so later
         * calls return it directly. A column added with filterColumn null and fieldName code
         * reports code here.
         */
        public String getFilterColumn()
        {
            if (_filterColumn == null)
                _filterColumn = _fieldName;
            return _filterColumn;
        }

        public byte getFilterType()
        {
            return _filterTypeColumn;
        }

        public int getWidth()
        {
            return _width;
        }

        public String getAlign()
        {
            // A null alignment reads as left; a null can only be stored when a caller passes it to
            // a full overload explicitly, since the shorter ones supply left.
            return (_align == null) ? "left" : _align;
        }

        public String getMask()
        {
            // A null mask, which every overload without mask arguments stores, reads as the empty
            // string.
            return (_mask == null) ? "" : _mask;
        }

        public boolean isMaskMerged()
        {
            return _isMaskMerged;
        }
    }

    /**
     * Holds the selection callback. setOnSelectedEvent fills only the listener, so the name stays
     * null unless a caller sets it through IOnSelected.
     */
    private static class InnerOnSelected implements IOnSelected, Serializable
    {
        private static final long serialVersionUID = 1;

        IPageSearchListener _eventListener;
        String _name;

        public String getName()
        {
            return _name;
        }

        public IPageSearchListener getOnSelectedListener()
        {
            return _eventListener;
        }

        public void setName(String value)
        {
            _name = value;
        }

        public void setOnSelectedListener(IPageSearchListener value)
        {
            _eventListener = value;
        }
    }

    private static class InnerReturnColumn implements IReturnColumn, Serializable
    {
        private static final long serialVersionUID = 1;

        String _codeFieldName;
        String _descriptionFieldName;

        public InnerReturnColumn(String fnCode, String fnDescription)
        {
            _codeFieldName = fnCode;
            _descriptionFieldName = fnDescription;
        }

        public String getCodeFieldName()
        {
            return _codeFieldName;
        }

        public String getDescriptionFieldName()
        {
            return _descriptionFieldName;
        }
    }

    /**
     * Columns in the order added. Duplicate field names are kept, and getColumn returns the first
     * match.
     */
    private List<InnerColumn> _columns = new ArrayList<InnerColumn>();
    private String _criteria;
    private int _height;
    private InnerOnSelected _onSelected;
    private int _pageSize;
    private InnerReturnColumn _returnColumn;
    private boolean _showButtons;
    private String _tableName;
    private String _orderBy;
    /**
     * Starts at 400, below the 585 floor that setWidth enforces, so getWidth returns 400 until
     * setWidth is called.
     */
    private int _width = 400;
    /**
     * Stays null until the first addJoin, so getJoins returns null rather than an empty list for a
     * model without joins.
     */
    private List<String> joins;
    private boolean distinct;

    /** Creates a new instance of SearchModel */
    public SearchModel()
    {
        _height = 585;
    }

    @Override
    public void setDistinct(boolean value)
    {
        distinct = value;
    }

    @Override
    public boolean isDistinct()
    {
        return distinct;
    }
    
    @Override
    public IColumn addColumn(String fieldName, int dataType, String caption, int width)
    {
        return addColumn(fieldName, dataType, caption, width, "left", FILTER_BASIC, null);
    }

    @Override
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String mask, boolean maskMerged)
    {
        return addColumn(fieldName, dataType, caption, width, "left", FILTER_BASIC, null, mask, maskMerged);
    }

    @Override
    
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align)
    {
        return addColumn(fieldName, dataType, caption, width, align, FILTER_BASIC, null);
    }

    @Override
    
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, byte filterType)
    {
        return addColumn(fieldName, dataType, caption, width, "left", filterType, null);
    }

    @Override
    
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align, byte filterType)
    {
        return addColumn(fieldName, dataType, caption, width, align, filterType, null);
    }

    @Override
    
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, byte filterType, String filterColumn)
    {
        return addColumn(fieldName, dataType, caption, width, "left", filterType, filterColumn);
    }

    @Override
    
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align, byte filterType, String filterColumn)
    {
        return addColumn(fieldName, dataType, caption, width, align, filterType, filterColumn, null, false);
    }

    /**
     * Full int-typed version. It leaves colummType null, so columns added this way report a null
     * getColummType and carry their type only in getDataType.
     */
    @Override
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align, byte filterType, String filterColumn, String mask, boolean maskMerged)
    {
        InnerColumn column = new InnerColumn();
        column._fieldName = fieldName;
        column._dataType = dataType;
        column._caption = caption;
        column._width = width;
        column._filterTypeColumn = filterType;
        column._filterColumn = filterColumn;
        column._align = align;
        column._mask = mask;
        column._isMaskMerged = maskMerged;

        _columns.add(column);

        return column;
    }

    @Override
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width)
    {
        return addColumn(fieldName, colummType, caption, width, "left", FILTER_BASIC, null);
    }

    @Override
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, String mask, boolean maskMerged)
    {
        return addColumn(fieldName, colummType, caption, width, "left", FILTER_BASIC, null, mask, maskMerged);
    }

    @Override
    
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, String align)
    {
        return addColumn(fieldName, colummType, caption, width, align, FILTER_BASIC, null);
    }

    @Override
    
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, byte filterType)
    {
        return addColumn(fieldName, colummType, caption, width, "left", filterType, null);
    }

    @Override
    
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, String align, byte filterType)
    {
        return addColumn(fieldName, colummType, caption, width, align, filterType, null);
    }

    @Override
    
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, byte filterType, String filterColumn)
    {
        return addColumn(fieldName, colummType, caption, width, "left", filterType, filterColumn);
    }

    @Override
    
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, String align, byte filterType, String filterColumn)
    {
        return addColumn(fieldName, colummType, caption, width, align, filterType, filterColumn, null, false);
    }

    /**
     * ListView.ColumnType counterpart. It leaves _dataType at 0, so getDataType reads 0 for these
     * columns and the type is found through getColummType.
     */
    @Override
    public IColumn addColumn(String fieldName, ListView.ColumnType colummType, String caption, int width, String align, byte filterType, String filterColumn, String mask, boolean maskMerged)
    {
        InnerColumn column = new InnerColumn();
        column._fieldName = fieldName;
        column.colummType = colummType;
        column._caption = caption;
        column._width = width;
        column._filterTypeColumn = filterType;
        column._filterColumn = filterColumn;
        column._align = align;
        column._mask = mask;
        column._isMaskMerged = maskMerged;

        _columns.add(column);

        return column;
    }

    @Override
    public void addJoin(String value)
    {
        // The list is created on first use; joins are appended in call order with no duplicate
        // check.
        if (joins == null) joins = new ArrayList<String>();
        joins.add(value);
    }

    @Override
    public IColumn getColumn(String fieldName)
    {
        Iterator iterator = _columns.iterator();
        IColumn column;
        // Linear scan using compareToIgnoreCase, so asking for CODE finds a column added as code.
        // When no column matches, the loop exits through the hasNext check and returns null.
        do if (!iterator.hasNext()) return null;
        while ((column = (IColumn) iterator.next()).getFieldName().compareToIgnoreCase(fieldName) != 0);
        return column;
    }

    @Override
    public String getCriteria()
    {
        return _criteria;
    }

    @Override
    public int getGridColumnCount()
    {
        return _columns.size();
    }

    @Override
    public IColumn[] getGridColumns()
    {
        // Copies the column list into a new array, so changing entries of that array does not
        // change the model, though the InnerColumn objects themselves are shared.
        return _columns.toArray(new IColumn[_columns.size()]);
    }

    @Override
    public int getHeight()
    {
        return _height;
    }

    @Override
    public List<String> getJoins()
    {
        return joins;
    }

    @Override
    public IOnSelected getOnSelected()
    {
        return _onSelected;
    }

    @Override
    public int getPageSize()
    {
        return _pageSize;
    }

    @Override
    public IReturnColumn getReturnColumn()
    {
        return _returnColumn;
    }

    @Override
    public String getTableName()
    {
        return _tableName;
    }

    @Override
    public int getWidth()
    {
        return _width;
    }

    @Override
    public void setCriteria(String value)
    {
        _criteria = value;
    }

    @Override
    public void setHeight(int height)
    {
        // Negative sizes are made positive before the 320-pixel floor applies: -200 becomes 200
        // and then 320, while 700 is kept. Math.abs of Integer.MIN_VALUE stays negative and so
        // also ends at 320.
        _height = Math.abs(height);
        if (_height < 320) _height = 320;
    }

    @Override
    public void setOnSelectedEvent(IPageSearchListener value, boolean isSubmit)
    {
        // Each call replaces the previous selection holder; the boolean argument is neither stored
        // nor read here.
        _onSelected = new InnerOnSelected();
        _onSelected.setOnSelectedListener(value);
    }

    @Override
    public void setPageSize(int value)
    {
        _pageSize = value;
    }

    @Override
    public void setReturnColumn(String fnCode, String fnDescription)
    {
        _returnColumn = new InnerReturnColumn(fnCode, fnDescription);
    }

    @Override
    public void setTableName(String tableName)
    {
        // This one-argument form leaves any earlier order clause in place, while the two-argument
        // form overwrites it, even with null.
        _tableName = tableName;
    }

    @Override
    public void setTableName(String value, String order)
    {
        _tableName = value;
        _orderBy = order;
    }

    public void setOrderBy(String value)
    {
        _orderBy = value;
    }

    @Override
    public String getOrderBy()
    {
        return _orderBy;
    }

    @Override
    public void setWidth(int width)
    {
        // Same clamping as setHeight, with a 585-pixel floor: a width of 400 or -400 becomes 585,
        // and 800 is kept.
        _width = Math.abs(width);
        if (_width < 585) _width = 585;
    }
}
