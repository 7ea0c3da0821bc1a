package framework.web.gui.widget.models;

import framework.web.gui.widget.ListView;
import framework.web.gui.widget.events.IPageSearchListener;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a paged search box. It holds the table, order, criteria and joins to query, the result
 * columns and their filters, and which fields and listener receive the selected row. SearchModel
 * is the implementation in this package.
 */
public interface ISearchModel extends Serializable
{
    /**
     * Filter kinds, stored per column through the byte filterType argument of addColumn. Overloads
     * without that argument use FILTER_BASIC. The two deprecated constants are aliases with the
     * same values as FILTER_INSENSITIVE and FILTER_FONETIC, so a comparison against either name
     * matches.
     */
    public static final byte FILTER_BASIC = 0;
    public static final byte FILTER_INSENSITIVE = 1;
    public static final byte FILTER_FONETIC_FULLTEXT = 2;
    public static final byte FILTER_FULLTEXT = 3;
    public static final byte FILTER_FONETIC = 4;

    /** @deprecated **/
    public static final byte FILTER_CASE_INSENSITIVE = FILTER_INSENSITIVE;
    /** @deprecated **/
    public static final byte FILTER_CASE_FONETIC = FILTER_FONETIC;

    /**
     * One result column. In SearchModel, getAlign returns "left" and getMask returns an empty
     * string when none was given. getFilterColumn falls back to getFieldName.
     */
    public static interface IColumn
    {
        public String getAlign();
        public String getCaption();
        /**
         * Set only by the int addColumn overloads. In SearchModel, columns added with a
         * ListView.ColumnType report 0 here.
         */
        public int getDataType();
        /**
         * Set only by the ListView.ColumnType overloads. In SearchModel this is null for columns
         * added with an int data type.
         */
        public ListView.ColumnType getColummType();
        public String getFieldName();
        public String getFilterColumn();
        /**
         * One of the FILTER_ constants. It is FILTER_BASIC unless an overload passed another.
         */
        public byte getFilterType();
        public int getWidth();
        public String getMask();
        /**
         * Passed through from addColumn; false unless a mask overload set it.
         */
        public boolean isMaskMerged();
    }

    /**
     * Holder for the selection listener. SearchModel builds a new one on every setOnSelectedEvent
     * call, and its name stays null until setName is called.
     */
    public static interface IOnSelected
    {
        public String getName();
        public IPageSearchListener getOnSelectedListener();
        public void setName(String value);
        public void setOnSelectedListener(IPageSearchListener value);
    }

    /**
     * Field names read from the chosen row, code and description, as given to setReturnColumn. In
     * SearchModel, getReturnColumn returns null until that is called.
     */
    public static interface IReturnColumn
    {
        public String getCodeFieldName();
        public String getDescriptionFieldName();
    }

    /**
     * Distinct flag for the search query; false by default in SearchModel.
     */
    public void setDistinct(boolean value);
    public boolean isDistinct();
        
    /**
     * Gets the height of search box.
     *
     * @return The height in pixels.
     */
    public int getHeight();

    /**
     * Sets the height of search box. The specified value must avoid the
     * minimum allowed size.
     *
     * @param value The height in pixels.
     */
    public void setHeight(int value);

    /**
     * Gets the width of search box.
     *
     * @return The width in pixels.
     */
    public int getWidth();

    /**
     * Sets the width of the search box. The specified value must avoid the
     * minimum allowed size.
     *
     * @param value The width in pixels.
     */
    public void setWidth(int value);

    /**
     * Assigns the data table name.
     *
     * @param value The table name.
     */
    public void setTableName(String value);
    
    /**
     * Sets table and order together. The one-argument setTableName leaves the order as it was.
     */
    public void setTableName(String value, String order);

    /**
     * Gets the data table name.
     *
     * @return The table name.
     */
    public String getTableName();
    
    /**
     * Null until an order is set by the two-argument setTableName or by SearchModel.setOrderBy.
     */
    public String getOrderBy();

    /**
     * Assigns the page size.
     *
     * @param pageSize The count of rows per page.
     */
    public void setPageSize(int pageSize);

    /**
     * Gets the page size.
     *
     * @return The count of rows per page.
     */
    public int getPageSize();

    /**
     * Assigns the criteria for search.
     *
     * @param criteria The criteria to assign.
     */
    public void setCriteria(String criteria);
    
    /**
     * Adds a join for search.
     *
     * @param join The join to add.
     */
    public void addJoin(String join);
    /**
     * Returns the join criteria for the search.
     *
     * @return The add join fields.
     */
    public List<String> getJoins();
    /**
     * Returns the criteria for the search.
     *
     * @return The criteria to assign.
     */
    public String getCriteria();

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width);

    /**
     * Mask overload. Alignment is "left", the filter is FILTER_BASIC and there is no filter
     * column.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String mask, boolean maskMerged);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param align The alignment of the field column text shown for the user.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, byte filterType);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param align The alignment of the field column text shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align, byte filterType);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @param filterColumn The name of field column which applies the filter.
     * The filter column can be used when the filter must applies to a
     * calculated column or function, normally in this cases the colunm is
     * hidden and the user does'nt do search directly in this column and
     * calls by proxy.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, byte filterType, String filterColumn);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param align The alignment of the field column text shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @param filterColumn The name of field column which applies the filter.
     * The filter column can be used when the filter must applies to a
     * calculated column or function, normally in this cases the colunm is
     * hidden and the user does'nt do search directly in this column and
     * calls by proxy.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align, byte filterType, String filterColumn);

    /**
     * Full int overload that every other int variant delegates to in SearchModel. Each call
     * appends a new column, even if the field name was already added.
     */
    public IColumn addColumn(String fieldName, int dataType, String caption, int width, String align, byte filterType, String filterColumn, String mask, boolean maskMerged);
    
    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width);

    /**
     * Mask overload for ListView.ColumnType; same defaults as the int version.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, String mask, boolean maskMerged);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param align The alignment of the field column text shown for the user.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, String align);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, byte filterType);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param align The alignment of the field column text shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, String align, byte filterType);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @param filterColumn The name of field column which applies the filter.
     * The filter column can be used when the filter must applies to a
     * calculated column or function, normally in this cases the colunm is
     * hidden and the user does'nt do search directly in this column and
     * calls by proxy.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, byte filterType, String filterColumn);

    /**
     * Adds a field to the search model. A field is a column presented by the
     * result of search.
     *
     * @param fieldName Name of the field to be used by search query.
     * @param dataType Data type handled by the field.
     * @param caption The label shown by the field column.
     * @param width The width of the field column shown for the user.
     * @param align The alignment of the field column text shown for the user.
     * @param filterType The type of filter to field column when the user
     * inserts a text to find.
     * @param filterColumn The name of field column which applies the filter.
     * The filter column can be used when the filter must applies to a
     * calculated column or function, normally in this cases the colunm is
     * hidden and the user does'nt do search directly in this column and
     * calls by proxy.
     * @return The IColumn object corresponding to the added field.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, String align, byte filterType, String filterColumn);

    /**
     * Full ListView.ColumnType overload that the other ColumnType variants delegate to. A
     * duplicate field name adds a second column, and getColumn finds only the first.
     */
    public IColumn addColumn(String fieldName, ListView.ColumnType dataType, String caption, int width, String align, byte filterType, String filterColumn, String mask, boolean maskMerged);
    
    /**
     * Assigns the definition of the return fields used when user clicks over a
     * row of the search result.
     *
     * @param codeFieldName The key field.
     * @param descriptionFieldName The description field.
     */
    public void setReturnColumn(String codeFieldName, String descriptionFieldName);

    /**
     * The definition of the return fields used when user clicks over a
     * row of the search result.
     *
     * @return The return IReturnColumn object.
     */
    public IReturnColumn getReturnColumn();

    /**
     * Gets the array of IColumn objects defined by the search model.
     *
     * @return An array of IColumn objects.
     */
    public IColumn[] getGridColumns();

    /**
     * Gets the IColumn object correspondinf to the defined field.
     *
     * @param fieldName Name of the field to be used by the request.
     * @return The IColumn object corresponding to the defined field.
     */
    public IColumn getColumn(String fieldName);

    /**
     * Gets the count of grid columns defined on the search model.
     *
     * @return The count of columns defined on the search model.
     */
    public int getGridColumnCount();

    /**
     * Called by the search component to assign the user action object. The
     * action is fired when the page needs to return the selected record.
     *
     * @param onSelectedListener The object that handles the selection.
     */
    public void setOnSelectedEvent(IPageSearchListener onSelectedListener, boolean allowMultiSelection);

    /**
     * Called by the search component to get the return action object.
     *
     * @return The IOnSelected return object.
     */
    public IOnSelected getOnSelected();

}
