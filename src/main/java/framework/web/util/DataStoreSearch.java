/*
 * Runs a lookup search for an ISearchModel. Callers collect column/value filter pairs with
 * addFilter; execute then either hands them to the registered filter listeners, which fill the
 * shared BeanSet themselves, or builds one SELECT from the model's table, joins, criteria, filters
 * and order and passes it to the BeanSet. Filter values are grouped by column name, which a
 * listener may rename. Each group becomes one AND term, written as LIKE, equality or a to_tsquery
 * match depending on the column's data type and filter type. A comma-separated name expands
 * through getColumns into several columns joined by OR, and the filter lists persist across
 * execute calls until clear().
 */
package framework.web.util;

import com.lantanor.faces.PeFacesApplication;
import com.mirario.sql.DataStore;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.ListView;
import framework.web.gui.widget.events.ILookupFieldSelectorListener;
import framework.web.gui.widget.events.ILookupFilterListener;
import framework.web.gui.widget.events.LookupFilterEventObject;
import framework.web.gui.widget.models.ISearchModel;
import framework.web.gui.widget.models.ISearchModel.IColumn;
import framework.web.gui.widget.models.ISearchModel.IReturnColumn;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataStoreSearch implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * BINARY_AND and PIPE_SYMBOL are the tsquery AND and OR operators, SINGLE_COMMA is an
     * apostrophe, and FILTER_SUFFIX_ESCAPE closes a LIKE pattern with % and declares '!' as its
     * escape character.
     */
    private static final String BINARY_AND = "&";
	private static final String SINGLE_COMMA_RIGHT_PARENTHESIS = "\')";
	private static final String TO_TSQUERY_DEFAULT_PREFIX = " @@ to_tsquery('default', '";
	private static final String OR_KEYWORD = " OR ";
	private static final String EQUAL_PREFIX = " = ";
	private static final String SINGLE_COMMA = "'";
	private static final String EQUAL_STRING_PREFIX = " = '";
	private static final String FILTER_SUFFIX_ESCAPE = "%' escape '!'";
	private static final String LIKE_PREFIX = " LIKE '%";
	private static final String FILTER_SUFFIX = "_FILTER";
	private static final String PIPE_SYMBOL = "|";
	private static final String EMPTY_STRING = "";
	private static final String AND_KEYWORD = " AND ";
	private static final String RIGHT_PARENTHESIS = ")";
	private static final String LEFT_PARENTHESIS = "(";
	private static final String WHERE_KEYWORD = " WHERE ";
	private static final char SPACE = ' ';
	private static final String TERM_SEPARATOR = "," + SPACE;
	private static final String FROM_KEYWORD = SPACE+ "from" + SPACE;
	private static final String SELECT_CLAUSE = "select ";
	/**
	 * Created once per instance and rebuilt by each SQL execute; filter listeners receive this
	 * same object.
	 */
	private BeanSet dataStore;
    private ISearchModel searchModel;
    /**
     * Null until the first listener is added; whenever it holds any listener, execute builds no
     * SQL.
     */
    private List<ILookupFilterListener> filterListener;
    /**
     * When set, it may rename a filter's column, value by value, before grouping.
     */
    private ILookupFieldSelectorListener fieldSelectorListener;
    /**
     * Parallel to filterValues: entry i of each list forms one filter. Duplicates are kept, so one
     * column may carry several values, which execute ORs together.
     */
    private List<String> filterColumns;
    private List<String> filterValues;

    public DataStoreSearch(ISearchModel model)
    {
        searchModel = model;
        // The buffer is named after the running application's name.
        dataStore = new BeanSet(PeFacesApplication.getInstance().getName()); 
        filterColumns = new ArrayList<String>();
        filterValues = new ArrayList<String>();
    }
    
    public BeanSet getBeanSet()
    {
    	return dataStore;
    }
    
    public void setModel(ISearchModel model)
    {
        searchModel = model;
    }
    
    public ISearchModel getModel()
    {
    	return searchModel;
    }

    public void clear()
    {
        filterColumns.clear();
        filterValues.clear();
    }

    public void addFilter(String column, String text)
    {
        // Both parts are trimmed; a pair with a null or blank column or text is dropped, so the
        // two lists always stay the same length.
        if (column == null || (column = column.trim()).length()==0 || text == null || (text = text.trim()).length()==0 )
            return;
        filterColumns.add(column);
        filterValues.add(text);
    }

	public String getFirstFilterValue(String columnName) 
	{
		// Returns the value from the earliest matching addFilter call, with an exact,
		// case-sensitive match on the trimmed name, or null; columnName must be non-null because
		// equals is called on it.
		int iSize = filterColumns.size();
		
		for(int i=0;i<iSize;i++)
		{
			if(columnName.equals(filterColumns.get(i)))
			{
				return filterValues.get(i);
			}
		}
		
		return null;
	}

    public String getDescriptionColumn()
    {
        // Null when no model or no return column is set.
        if (searchModel!=null) {
            ISearchModel.IReturnColumn column = searchModel.getReturnColumn();
            if (column!=null)
                return column.getDescriptionFieldName();
        }
        return null;
    }

    public void addFilterListener(ILookupFilterListener listener)
    {
        // A null listener is ignored; the same listener added twice runs twice per execute.
        if (listener != null) {
            if (filterListener == null)
                filterListener = new ArrayList<ILookupFilterListener>();
            filterListener.add(listener);
        }
    }

    public boolean removeFilterListener(ILookupFilterListener listener)
    {
        if (filterListener != null)
            return filterListener.remove(listener);
        else
        	return false;
    }
    
    public void setFieldSelectorListener(ILookupFieldSelectorListener listener)
    {
    	fieldSelectorListener = listener;
    }
    
    public ILookupFieldSelectorListener getFieldSelectorListener()
    {
    	return fieldSelectorListener;
    }
    
    /**
     * Returns the BeanSet row count after the search. The model must be set, since getPageSize is
     * called before any null check.
     */
    public int execute() throws Exception
    {
    	DataStore bs = dataStore;
    	int maxLines = getModel().getPageSize();
    	// A page size of zero or less means 10 rows at most; the limit applies to both the
    	// listener path and the SQL path.
    	bs.setMaxRows(maxLines <= 0 ? 10 : maxLines);
        if (filterListener != null && filterListener.size()>0 )
        {
            // Each listener gets its own event object but the same BeanSet and filter lists; the
            // count returned is whatever the listeners left loaded.
            for (ILookupFilterListener listener : filterListener) 
            {
                LookupFilterEventObject e = new LookupFilterEventObject();
                e.setDataStore(bs);
                e.setNameColumn(filterColumns);
                e.setValueColumn(filterValues);
                e.setSearchModel(searchModel);
                listener.handleEvent(e); 
            }
            return bs.getRowCount();
        }
        
        IColumn[] columns = searchModel.getGridColumns();
        // With no grid columns no query is built, and the row count of the buffer's previous
        // content is returned.
        if ((bs != null) && (columns.length>0)) 
        {
            String[] tables = new String[] { searchModel.getTableName() };
            IReturnColumn returnColumn = searchModel.getReturnColumn();
            List<String> columnsSelect = new ArrayList<String>();
            // The code and description fields lead the select list, and grid fields are added only
            // if not yet present; for example, code ID, description NAME and grid NAME, CITY give
            // "select ID, NAME, CITY from T".
            columnsSelect.add(returnColumn.getCodeFieldName());
            columnsSelect.add(returnColumn.getDescriptionFieldName());
            for (int i = 0, iLast = columns.length; i < iLast; i++) 
            {
            	String column = columns[i].getFieldName();
                if (!columnsSelect.contains(column))
                    columnsSelect.add(column);
            }

            StringBuffer sql = new StringBuffer();
            
            sql.append(SELECT_CLAUSE);
            if (searchModel.isDistinct())
                sql.append(" distinct ");
            
            // Items are separated by comma and space, with none after the last item.
            for (int i = 0, iLast = columnsSelect.size()-1; i <= iLast; i++) 
            {
                sql.append(columnsSelect.get(i));
                if (i < iLast)
                    sql.append(TERM_SEPARATOR);
            }
            
            sql.append(FROM_KEYWORD).append(tables[0]);

            List<String> joins = searchModel.getJoins();
            
            if (joins != null) 
            {
            	// Each join is appended verbatim after a space, so it must be complete clause
            	// text.
            	Iterator<String> itJoins = joins.iterator();
                while (itJoins.hasNext()) 
                {
                    String join = itJoins.next();
                    sql.append(SPACE);
                    sql.append(join);
                }
            }
            
            Map<String, List<String>> filters = new HashMap<String, List<String>>();
            for (int i = 0; i < filterColumns.size(); i++) 
            {
            	String columnName = filterColumns.get(i);
            	String columnValue = filterValues.get(i);
            	
            	// Renaming applies only to columns the model knows, and a null answer keeps the
            	// name; since it runs per value, two values of one column can land in different
            	// groups.
            	if (fieldSelectorListener != null)
            	{
            		IColumn column = getModel().getColumn(columnName);
            		if (column != null)
            		{
            			String name = fieldSelectorListener.select(column, columnValue);
            			if (name != null)
            				columnName = name;
            		}
            	}
            	
                // This local list shadows the field of the same name and holds one group's values
                // in addFilter order. Because the map is a HashMap, the order of the groups in the
                // WHERE clause is not defined.
                List<String> filterValues = filters.get(columnName);
                if (filterValues == null) 
                {
                    filterValues = new ArrayList<String>();
                    filters.put(columnName, filterValues);
                }
                filterValues.add(columnValue);
            }
            
            String criteria = searchModel.getCriteria();

            // WHERE is written once when there are criteria or filters; the criteria are
            // parenthesized so their own ORs cannot bind with the filter ANDs.
            if (criteria!=null || filters.size()>0) 
            {
                sql.append(WHERE_KEYWORD);
            }

            if (criteria!=null)
            {
                sql.append(LEFT_PARENTHESIS).append(criteria).append(RIGHT_PARENTHESIS);
            }

            if (filters.size() > 0) 
            {
                if (criteria != null) 
                {
                    sql.append(AND_KEYWORD);
                }

                Iterator<Map.Entry<String,List<String>>> it = filters.entrySet().iterator();
                
                StringBuffer sbFullText = null;
                
                // The map is non-empty here, so the first next() succeeds; the loop ends through
                // the hasNext check after each term.
                while (true) 
                {
                    Map.Entry<String, List<String>> entry = it.next();
                    
                    // A group key may name several fields separated by commas; each becomes a
                    // column, and the columns are ORed inside parentheses.
                    IColumn[] searchColumns = getColumns(entry.getKey());
                    
                    if (searchColumns.length>1) {
                        sql.append(LEFT_PARENTHESIS);
                    }

                    for (int q=0, qLast=searchColumns.length-1; q<=qLast; q++) {

                        if (q>0) {
                            sql.append(OR_KEYWORD);
                        }

                        IColumn searchColumn = searchColumns[q];

                        // filter types 3 (full text) and 2 (phonetic) build a to_tsquery expression
                        if (searchColumn.getFilterType() == ISearchModel.FILTER_FULLTEXT || searchColumn.getFilterType() == ISearchModel.FILTER_FONETIC_FULLTEXT)
                			sbFullText = new StringBuffer();
                        
                        List<String> filterValues = entry.getValue();
                        // ilen is the last index. Several values on a non-full-text column are
                        // wrapped in parentheses and ORed, while full-text columns fold all their
                        // values into a single tsquery.
                        int ilen = filterValues.size() - 1;
                        if (ilen > 0 && searchColumn.getFilterType() != ISearchModel.FILTER_FULLTEXT && searchColumn.getFilterType() != ISearchModel.FILTER_FONETIC_FULLTEXT) 
                        {
                            sql.append(LEFT_PARENTHESIS);
                        }

                        for (int i=0;i<=ilen;i++) 
                        {
                            String text = filterValues.get(i);
                            switch (searchColumn.getDataType()) {
                            
                            case FieldDef.STRING:
                            {
                                switch(searchColumn.getFilterType())
                                {
                            	case ISearchModel.FILTER_FULLTEXT:
                                	// The text goes through RemoveDiacritics and is lowercased,
                                	// then split on space, comma and apostrophe; non-empty words
                                	// are joined with &. For example, "Main Street" gives
                                	// "(main&street)".
                                	StringBuffer sbTemp = new StringBuffer();
                                	
                                	String filterValue = com.lantanor.util.StringUtils.RemoveDiacritics(text);

                                	filterValue = filterValue.toLowerCase();
                                	
                                	String[] sa = filterValue.split("[ ,\\']");
                                	
                                	if (sa.length > 1)
                                		sbTemp.append(LEFT_PARENTHESIS);
                                	
                                	boolean first = true;
                                	
                                	for (int z = 0; z < sa.length; z++)
                                	{
                                		if (!EMPTY_STRING.equals(sa[z]))
                                		{
		                                	if (!first)
		                                	{
		                                		sbTemp.append(BINARY_AND);
		                                	}
		                                	else
		                                	{
		                                		first = false;
		                                	}
		                                	
		                                	sbTemp.append(sa[z]);
                                		}                               		
                                	}
                                	
                                	if (sa.length > 1)
                                	{
                                		// If the split gave several pieces but no usable word, the
                                		// buffer holds only "(", so it is cleared rather than left
                                		// as an unmatched parenthesis.
                                		if (sbTemp.length() > 1)
	                                		sbTemp.append(RIGHT_PARENTHESIS);
	                                	else
	                                		sbTemp.setLength(0);
                                	}
                                	
                                	if (sbTemp.length() > 0)
	                                {
	                                	// Values after the first are joined with |; for example,
	                                	// "main street" and "park" give "(main&street)|park".
	                                	if (sbFullText.length() > 0)
	                                		sbFullText.append(PIPE_SYMBOL);
	                                	
	                                	sbFullText.append(sbTemp);
	                                }
                                	
                                	break;

                                case ISearchModel.FILTER_FONETIC_FULLTEXT:
                                	
	                            	StringBuffer sbTemp1 = new StringBuffer();
	                            	
	                            	// Splits on colon and semicolon as well, without lowercasing.
	                            	// Only words longer than two characters are encoded with
	                            	// BuscaFonetica.soundex, and empty codes are skipped; the &,
	                            	// parentheses and | handling match the full-text case.
	                            	String[] sa1 = text.split("[ ,:;\\']");

	                            	if (sa1.length > 1)
	                            		sbTemp1.append(LEFT_PARENTHESIS);
	                            	
	                            	boolean first1 = true;
	                            	
	                            	for (int z = 0; z < sa1.length; z++)
	                            	{
	                            		if (sa1[z].length() > 2) {
			                            	String fon = BuscaFonetica.soundex(sa1[z]);
			                            	
			                            	if (!"".equals(fon)) {
			                            		
		        		                    	if (!first1)
		        		                    	{
		        		                    		sbTemp1.append(BINARY_AND);
		        		                    	}
		        		                    	else
		        		                    	{
		        		                    		first1 = false;
		        		                    	}
		        		                    	
		        		                    	sbTemp1.append(fon);
			                            	}
	                            		}
	                            	}
	                            	
	                            	if (sa1.length > 1)
	                            	{
	                            		if (sbTemp1.length() > 1)
		                            		sbTemp1.append(RIGHT_PARENTHESIS);
		                            	else
		                            		sbTemp1.setLength(0);
	                            	}
	                            	
	                            	if (sbTemp1.length() > 0)
	                            	{
		                            	if (sbFullText.length() > 0)
		                            		sbFullText.append(PIPE_SYMBOL);
		                            	
		                            	sbFullText.append(sbTemp1);                  		
	                            	}
	                            	
                            		break;

                            	case ISearchModel.FILTER_INSENSITIVE:
                                	// The text passes through RemoveDiacritics and
                                	// normalizeForLike and is upper-cased, then matched as a
                                	// substring against the filter column or, if there is none,
                                	// the field name plus _FILTER; for example, field NAME and
                                	// "ann" give NAME_FILTER LIKE '%ANN%' escape '!'.
                                	String filerValue = com.lantanor.util.StringUtils.normalizeForLike(com.lantanor.util.StringUtils.RemoveDiacritics(text)).toUpperCase();
                                	
	                                String filterColumn = searchColumn.getFilterColumn();
	                                if (filterColumn != null)
	                                {
	                                	sql.append(filterColumn);
	                                }
	                                else
	                                {
	                                	sql.append(searchColumn.getFieldName()).append(FILTER_SUFFIX);
	                                }
	                            	sql.append(LIKE_PREFIX).append(filerValue).append(FILTER_SUFFIX_ESCAPE);                                	
                                	break;

                                default:
                                	// Plain string filters apply only normalizeForLike, without
                                	// case change, and match against the field itself.
                                	String likeValue = com.lantanor.util.StringUtils.normalizeForLike(text);
                                	sql.append(searchColumn.getFieldName());
                                	sql.append(LIKE_PREFIX).append(likeValue).append(FILTER_SUFFIX_ESCAPE);
                                	break;
                                }
                            }
                            break;

                            case FieldDef.DATETIME:
                            
                            case FieldDef.DATE:
                                
                            case FieldDef.TIME:
                                
                                sql.append(searchColumn.getFieldName());
                                // Apostrophes are doubled inside the quoted literal; the text is
                                // compared for equality in whatever format the caller typed.
                                sql.append(EQUAL_STRING_PREFIX).append(text.replace("'", "''")).append(SINGLE_COMMA);
                                break;

                            default:

                                sql.append(searchColumn.getFieldName());
                                try {
                                    // For example, "42" gives AMOUNT = 42, while "4x" fails
                                    // BigDecimal parsing and is quoted with StringUtils.quote.
                                    new BigDecimal(text);
                                } catch (NumberFormatException exn) {
                                    text = com.lantanor.util.StringUtils.quote(text, '\'');
                                }
                                sql.append(EQUAL_PREFIX).append(text);
                            }

                            // OR separates values only on non-full-text columns.
                            if (i<ilen && searchColumn.getFilterType() != ISearchModel.FILTER_FULLTEXT && searchColumn.getFilterType() != ISearchModel.FILTER_FONETIC_FULLTEXT) 
                            {
                                sql.append(OR_KEYWORD);
                            }
                        }

                        if (ilen>0 && searchColumn.getFilterType() != ISearchModel.FILTER_FULLTEXT && searchColumn.getFilterType() != ISearchModel.FILTER_FONETIC_FULLTEXT) 
                        {
                            sql.append(RIGHT_PARENTHESIS);
                        }

                        // on a text column the query is given even when no word was usable: empty, it matches no row
                        if ((searchColumn.getFilterType() == ISearchModel.FILTER_FULLTEXT || searchColumn.getFilterType() == ISearchModel.FILTER_FONETIC_FULLTEXT) && searchColumn.getDataType() == FieldDef.STRING)
                        {
                            // Uses the 'default' text search configuration; for a FakeColumn the
                            // filter column is its own field name.
                            sql.append(searchColumn.getFilterColumn());
                            sql.append(TO_TSQUERY_DEFAULT_PREFIX);
                            sql.append(sbFullText.toString());
                            sql.append(SINGLE_COMMA_RIGHT_PARENTHESIS);
                        }
                    }

                    if (searchColumns.length>1) 
                    {
                        sql.append(RIGHT_PARENTHESIS);
                    }

                    if (!it.hasNext()) 
                    {
                        break;
                    }

                    // Prevents two ANDs in a row before the next group's term.
                    if (!sql.toString().endsWith(AND_KEYWORD)) 
                    {
                        sql.append(AND_KEYWORD);
                    }
                }
            }

            // Strip a trailing AND
            String s = sql.toString();
            
            if (s.endsWith(AND_KEYWORD))
            {
                // 5 is the length of AND_KEYWORD, " AND ".
                s = s.substring(0, s.length() - 5);
            }

            // ORDER BY is added only when the model's order text is non-blank after trimming.
            if (searchModel.getOrderBy()!=null) 
            {
                String orderBy = searchModel.getOrderBy().trim();
                if (orderBy.length()>0) 
                {
                    s += " ORDER BY "+orderBy;
                }
            }

            // The finished SQL, including ORDER BY, goes to buildBuffer, with the row limit set at
            // the start of execute.
            bs.buildBuffer(s);

        }
        
        return bs.getRowCount();
    }
    
    /**
     * Names are not trimmed, so "NAME, CITY" looks up " CITY". For example, with "NAME,ALIAS"
     * where ALIAS is unknown, ALIAS copies NAME's data type, filter type and column type. When no
     * name is known, every column defaults to STRING with FILTER_INSENSITIVE.
     */
    private IColumn[] getColumns(String fieldNames)
    {
    	String[] fields = fieldNames.split(",");
    	IColumn[] result = new IColumn[fields.length];
    	
    	boolean needFakeColumns = false;
    	IColumn firstValidColumn = null;
    	
    	int iSize = fields.length;
    	
    	for(int i = 0;i<iSize;i++)
    	{
    		IColumn column = searchModel.getColumn(fields[i]);
    		
    		result[i] = column;
    		
    		// Stays null until a non-null column appears, so it ends up as the first known column,
    		// not simply the first one.
    		if(firstValidColumn == null)
    			firstValidColumn = column;
    		
    		if(!needFakeColumns && (column == null))
    		{
    			needFakeColumns = true;
    		}
    	}

    	// unknown fields get a column shaped after the first known one
    	if(needFakeColumns)
    	{
        	for(int i = 0;i<iSize;i++)
        	{
        		if(result[i] == null)
        		{
        			result[i] = new FakeColumn(firstValidColumn, fields[i]);
        		}
        	}               	
    	}
    	
    	return result;
    }

    /**
     * With no template it defaults to STRING and FILTER_INSENSITIVE with a null column type.
     * getFilterColumn returns the field name, so insensitive filters match the field itself
     * without _FILTER, and full-text terms use it on the left of @@.
     */
    private static class FakeColumn implements IColumn
    {
    	String fieldName;
    	int dataType;
    	byte filterType;
    	ListView.ColumnType colummType;
    	
    	public FakeColumn(IColumn templateColumn, String field)
    	{
    		fieldName = field;
    		dataType = FieldDef.STRING;
    		filterType = ISearchModel.FILTER_INSENSITIVE;
    		
    		if(templateColumn != null)
    		{
    			dataType = templateColumn.getDataType();
    			filterType = templateColumn.getFilterType();
    			colummType = templateColumn.getColummType();
    		}
    	}
    	
		/**
		 * execute reads only the field name, filter column, data type and filter type, so the
		 * display members return empty defaults.
		 */
		public String getAlign() 
		{
			return null;
		}

		public String getCaption() 
		{
			return null;
		}

		public int getDataType() 
		{
			return dataType;
		}

		public String getFieldName() 
		{
			return fieldName;
		}

		public String getFilterColumn() 
		{
			return fieldName;
		}

		public byte getFilterType() 
		{
			return filterType;
		}

		public int getWidth() 
		{
			return 0;
		}

		public boolean isMaskMerged()
		{
			return false;
		}

		@Override
		public String getMask() 
		{
			return null;
		}

		@Override
		public ListView.ColumnType getColummType() 
		{
			return colummType;
		}
    }
}
