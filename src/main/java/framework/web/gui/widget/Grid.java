/*
 * Serves a data grid drawn on the client as an "AListGrid": each setter stores its value and
 * pushes the same key to the client, so getters report what was last sent. checkFieldNames
 * reconciles the columns with the DataSet, filling in each column's missing field name or index. A
 * data request goes through dispatch to dispatchDataProvider, which asks the data-provider
 * listener for a PeDataProvider and sends one page of it as a JSON model. A selection updates the
 * clicked-row fields before the selection listener runs.
 */
package framework.web.gui.widget;

import com.adobe.serialization.json.JSON;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeDataView;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.PeWidgetHelper;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.providers.PeDataProvider;
import com.mirario.html.HtmlPage;
import com.mirario.html.events.SubmitEvent;
import com.mirario.html.events.SubmitListener;
import com.mirario.sql.DataStoreBuffer;

import framework.web.util.DataSet;
import framework.web.util.DataSetException;
import framework.web.util.DataStoreDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Grid extends PeWidget<PeWidget.Attributes> {
	/**
	 * dispatch tests selectors with a bitwise AND, so these must stay distinct single bits; a
	 * selector of 3 runs both handlers.
	 */
	public static final Integer SELECTED      = 1;
	public static final Integer DATA_PROVIDER = 2;
	
	private SubmitListener submitListener;
	private DataSet dataset;
	private String keyField;
	private boolean showSelection;
	private int pageSize;
	private ArrayList<GridColumn> columns = new ArrayList<GridColumn>();
	private int currentPage;
	private String alternateColor;
	private String headerLinkStyle;
	private String headerStyle;
	private String hilightColor;
	private String itemsStyle;
	private int padding;
	private boolean showAlternateColor;
	private boolean showHilight;
	private int spacing;
	private String style;
	private String caption;
	private boolean showFooter;
	/**
	 * Also written by dispatchSelected, together with the three fields below, before the listener
	 * runs, so a listener can read them through the getters.
	 */
	private int itemSelected;
	private String itemClicked;
	private String itemValueClicked;
	private int colSelected;
	private HtmlPage page;
	
	/**
	 * Built inside the super(...) argument because nothing may run before the super call; each
	 * grid gets its own OnDataProviderListener, so rows can be served without the caller
	 * registering one.
	 */
	private static Attributes arguments(String name) {
		PeWidget.Attributes attrs = new PeWidget.Attributes();
		attrs.setAlias(name);
		attrs.setEventListener(DATA_PROVIDER, new OnDataProviderListener());
		return attrs;
	}
	
	public Grid(String name, HtmlPage p) {
		super(arguments(name));
		page = p;
	}
	
	protected void create(Attributes attrs) {
		PeWidgetHelper.response(this).pushNew(getId(), "AListGrid", attrs);
	}
	
	public HtmlPage getPage() {
		return page;
	}
	
	public void setItemKeyField(String keyField) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		// As in every setter here, the value is pushed on each call, even when it is unchanged.
		// OnDataProviderListener fills a null key field with the dataset's first field name.
		this.keyField = keyField;
		
		response.push(id, "keyField", keyField);
	}
	
	public String getItemKeyField() {
		return keyField;
	}
	
	public void setShowSelection(boolean selection) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		showSelection = selection;
		
		response.push(id, "showSelection", selection);
	}
	
	public boolean isShowSelection() {
		return showSelection;
	}
	
	public void setMaxLines(int max) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		pageSize = max;
		
		response.push(id, "pageSize", max);
	}
	
	public int getMaxLines() {
		return pageSize;
	}
	
	public void setColRowCount(int i) {
		PeWidgetHelper.response(this).push(getId(), "colShowRowCount", i);
	}
	
	public void setShowZeroValues(boolean b) {
		PeWidgetHelper.response(this).push(getId(), "showZeroValues", b);
	}
	
	/**
	 * With a dataset set, a field name wins and its index is looked up; otherwise an index of 0 or
	 * more gives the name, e.g. index 2 takes ds.getFieldName(2). A column still without a name
	 * throws before it is stored or pushed. Without a dataset the column is kept as given and is
	 * resolved later by setDataSet.
	 */
	public void addColumn(GridColumn col) {
		
		DataSet ds = getDataset();
		if(ds != null) {
			if (col.getFieldName() != null) {
				col.setFieldIndex(ds.getFieldIndex(col.getFieldName()));
			} else if (col.getFieldIndex() >= 0) {
				try {
					col.setFieldName(ds.getFieldName(col.getFieldIndex()));
				} catch (DataSetException exn) {
					throw new RuntimeException(exn);
				}
			}
			
			if(col.getFieldName() == null) {
				throw new RuntimeException("É obrigatório a presença do fieldName");
			}
		}
		
		columns.add(col);
		PeWidgetHelper.response(this).push(getId(), "addColumn", col.getData());
	}
	
	/**
	 * The caller's list object becomes the grid's list, so later changes the caller makes to it
	 * are seen here. A null list is stored, but nothing is pushed.
	 */
	public void setColumns(ArrayList<GridColumn> list) {
		columns = list;
		
		if (list != null) {
			checkFieldNames();
			
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (GridColumn column : list) {
				data.add(column.getData());
			}
			PeWidgetHelper.response(this).push(getId(), "setColumns", data);
		}
	}
	
	/**
	 * Applies addColumn's rules to every stored column and throws on the first one left without a
	 * name; without a dataset it does nothing.
	 */
	private void checkFieldNames() {
		DataSet ds = getDataset();
		if(ds == null) {
			return;
		}
		for ( GridColumn col : columns) {
			if(ds != null) {
				if(col.getFieldName() != null) {
					col.setFieldIndex(ds.getFieldIndex(col.getFieldName()));
				} else if(col.getFieldIndex() >= 0) {
					try {
						col.setFieldName(ds.getFieldName(col.getFieldIndex()));
					} catch (DataSetException exn) {
						throw new RuntimeException(exn);
					}
				}
				
				if(col.getFieldName() == null) {
					throw new RuntimeException("É obrigatório a presença do fieldName");
				}
			}
		}
	}
	
	public void clearColumns() {
		columns.clear();
		PeWidgetHelper.response(this).push(getId(), "clearColumns");
	}
	
	public ArrayList<GridColumn> getColumns() {
		return columns;
	}
	
	public void setCurrentPage(int page) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		currentPage = page;
		
		response.push(id, "currentPage", page);
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public void setAlternateColor(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		alternateColor = value;
		
		response.push(id, "alternateColor", value);
	}
	
	public String getAlternateColor() {
		return alternateColor;
	}
	
	public void setHeaderLinkStyle(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		headerLinkStyle = value;
		
		response.push(id, "headerLinkStyle", value);
	}
	
	public String getHeaderLinkStyle() {
		return headerLinkStyle;
	}
	
	public void setHeaderStyle(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		headerStyle = value;
		
		response.push(id, "headerStyle", value);
	}
	
	public String getHeaderStyle() {
		return headerStyle;
	}
	
	public void setHilightColor(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		hilightColor = value;
		
		response.push(id, "hilightColor", value);
	}
	
	public String getHilightColor() {
		return hilightColor;
	}
	
	public void setItemsStyle(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		itemsStyle = value;
		
		response.push(id, "itemsStyle", value);
	}
	
	public String getItemsStyle() {
		return itemsStyle;
	}
	
	public void setPadding(int i) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		padding = i;
		
		response.push(id, "padding", i);
	}
	
	public int getPadding() {
		return padding;
	}
	
	public void setShowAlternateColor(boolean value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		showAlternateColor = value;
		
		response.push(id, "showAlternateColor", value);
	}
	
	public boolean isShowAlternateColor() {
		return showAlternateColor;
	}
	
	public void setShowHilight(boolean value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		showHilight = value;
		
		response.push(id, "showHilight", value);
	}
	
	public boolean isShowHilight() {
		return showHilight;
	}
	
	public void setSpacing(int value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		spacing = value;
		
		response.push(id, "spacing", value);
	}
	
	public int getSpacing() {
		return spacing;
	}
	
	public void setStyle(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		style = value;
		
		response.push(id, "style", value);
	}
	
	public String getStyle() {
		return style;
	}
	
	public void setCaption(String value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		caption = value;
		
		response.push(id, "caption", value);
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setShowFooter(boolean value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		showFooter = value;
		
		response.push(id, "showFooter", value);
	}
	
	public boolean isShowFooter() {
		return showFooter;
	}
	
	public void setItemSelected(int value) {
		Response response = PeWidgetHelper.response(this);
		Long id = getId();
		
		itemSelected = value;
		
		response.push(id, "itemSelected", value);
	}
	
	public int getItemSelected() {
		return itemSelected;
	}
	
	public void setDataset(DataSet ds) {
		setDataSet(ds);
	}
	
	/**
	 * The dataset is stored first because checkFieldNames reads it back through getDataset. Each
	 * field then gets a descriptor with its name and, when a DataStoreBuffer can be reached, a
	 * type; a null dataset pushes a null list. Any type code other than 2, 3 or 8 leaves the
	 * descriptor with just its name.
	 */
	public void setDataSet(DataSet ds) {
		dataset = ds;
		
		checkFieldNames();
		
		List<Map<String, Object>> fields = null;
		
		if(ds != null) {
			DataStoreBuffer bf;
			
			if(ds instanceof DataStoreDataSet) {
				bf = ((DataStoreDataSet)ds).getDataStore();
			} else if(ds instanceof DataStoreBuffer) {
				bf = (DataStoreBuffer)ds;
			} else {
				bf = null;
			}
			
			fields = new ArrayList<Map<String, Object>>(ds.getFieldCount());
			
			int iSize = ds.getFieldCount();
			
			for (int i = 0; i < iSize; i++) {
				Map<String, Object> field = new HashMap<String, Object>();
				try {
					field.put("name", ds.getFieldName(i));
					
					if(bf != null) {
						// column data types: 2 and 8 are date/time, 3 is floating point
						switch(bf.getColumnDataType(i)) {
							case 2:
							case 8: {
								field.put("type", "date");
								field.put("dateFormat", "timestamp");
								break;
							}
							case 3: {
								field.put("type", "float");
								break;
							}
						}
					}
					
					fields.add(field);
				} catch (DataSetException e) {
					// A field that fails to read is logged and left out, so the list can be
					// shorter than getFieldCount.
					e.printStackTrace();
				}
			}
		}
		
		PeWidgetHelper.response(this).push(getId(), "remote", fields );
	}
	
	public void refresh() {
		PeWidgetHelper.response(this).push(getId(), "refresh");
	}
	
	public DataSet getDataset() {
		return dataset;
	}
	
	public String getItem() {
		return itemClicked;
	}
	
	public String getItemValue() {
		return itemValueClicked;
	}
	
	public int getColSelected(){
		return colSelected;
	}
	
	public void addSubmitListener(SubmitListener l) {
		addSubmitListener(l, PeComponent.EventType.DEFAULT);
	}
	
	/**
	 * Null unregisters the SELECTED listeners. Otherwise the handler wraps each event in a
	 * SubmitEvent carrying the grid id text twice and the row. Exceptions from the submit listener
	 * are printed, not rethrown.
	 */
	public void addSubmitListener(SubmitListener l, PeComponent.EventType type) {
		submitListener = l;
		
		if(submitListener != null) {
			setEventListener(SELECTED, new IPeEventListener() {
				@Override
				public void handleEvent(PeEventObject event) {
					SubmitEvent e = new SubmitEvent(null, Grid.this, getId().toString(), getId().toString(), event.asInt("row"));
					
					try {
						submitListener.submitPerformed(e);
					} catch (Exception exn) {
						exn.printStackTrace();
					}
				}
			}, type);
		} else {
			removeEventListeners(SELECTED);
		}
	}
	
	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		super.dispatch(selector, data);
		
		if((selector & DATA_PROVIDER) != 0) {
			dispatchDataProvider(data);
		}
		
		if((selector & SELECTED) != 0) {
			dispatchSelected(data);
		}
	}
	
	/**
	 * Runs only when a listener is registered and the data holds a map under "selected". For {row:
	 * 4, key: "A7", column: 1} it records row 4, item "4", column 1 and value "A7", then calls the
	 * listener.
	 */
	private void dispatchSelected(Map<Object, Object> data) {
		IPeEventListener listener = getEventListener(PeDataView.SELECTED);
		if (listener != null) {
			Object v = data.get("selected");
			if (v instanceof Map) {
				Map<String, Object> item = (Map<String, Object>)v;
				PeEventObject event = new PeEventObject(this);
				event.setObject("row", item.get("row"));
				event.setObject("key", item.get("key"));
				event.setObject("column", item.get("column"));
				
				itemSelected = event.asInt("row");
				itemClicked = String.valueOf(itemSelected);
				colSelected = event.asInt("column");
				itemValueClicked = event.getString("key");
				
				listener.handleEvent(event);
			}
		}
	}
	
	/**
	 * Missing or mistyped values fall back to no query, start 0 and limit Integer.MAX_VALUE.
	 * Numbers are cut to int, so 20.0 becomes 20. Only a PeDataProvider under "result" counts as
	 * an answer.
	 */
	private void dispatchDataProvider(Map<Object, Object> data) {
		String query = null;
		int start = 0;
		int limit = Integer.MAX_VALUE;
		
		Object v = data.get("query");
		
		if (v instanceof String) {
			query = (String)v;
		}
		
		v = data.get("start");
		if (v instanceof Number) {
			start = ((Number)v).intValue();
		}
		
		v = data.get("limit");
		if (v instanceof Number) {
			limit = ((Number)v).intValue();
		}
		
		Map<Object, Object> result = null;
		
		IPeEventListener listener = getEventListener(PeDataView.DATA_PROVIDER);
		if (listener != null) {
			PeEventObject eventObject = new PeEventObject(this);
			eventObject.setString("query", query);
			eventObject.setInteger("start", start);
			eventObject.setInteger("limit", limit);
			
			listener.handleEvent(eventObject);
			Object model = eventObject.getObject("result");
			
			if(model instanceof PeDataProvider) {
				result = mountData((PeDataProvider)model);
			}
		}
		
		// The client always gets both keys. No result gives 0 and an empty list, and a missing
		// total takes the list size, e.g. 7 rows give 7. A missing total with data that is not a
		// list, or a total without data, resets both.
		if(result == null) {
			result = new HashMap<Object, Object>();
			result.put("total", 0);
			result.put("data", new ArrayList<Object>());
		} else {
			Object total = result.get("total");
			Object values = result.get("data");
			
			if(total == null) {
				if(values instanceof List) {
					result.put("total", ((List)values).size());
				} else {
					result.put("total", 0);
					result.put("data", new ArrayList<Object>());
				}
			} else if(values == null) {
				result.put("total", 0);
				result.put("data", new ArrayList<Object>());
			}
		}
		
		String jsModel = JSON.encode(result);
		PeWidgetHelper.response(this).push(getId(), "model", jsModel);
	}
	
	/**
	 * Total is the full count, while the rows are one page that stops at the first null option.
	 * With 25 records, base index 20 and page size 10, options 0 to 4 give records 20 to 24 and
	 * option 5 maps to 25, which is past the end, so 5 rows are sent.
	 */
	private Map<Object, Object> mountData(PeDataProvider model) {
		Map<Object, Object> result = new HashMap<Object, Object>();
		result.put("total", model.getTotal());
		
		List<Object> data = new ArrayList<Object>(model.getPageSize());
		int iSize = model.getPageSize();
		
		for (int i = 0; i < iSize; i++) {
			Map<String, Object> option = model.createOption(i);
			if(option == null) {
				break;
			}
			data.add(option);
		}
		
		result.put("data", data);
		
		return result;
	}
	
	/**
	 * Without a dataset no result is set, and the client gets total 0 and no rows. Filling the key
	 * field here also pushes it to the client.
	 */
	private static class OnDataProviderListener implements IPeEventListener {
		@Override
		public void handleEvent(PeEventObject event) {
			Grid grid = (Grid)event.getSource();
			
			if(grid.getDataset() != null) {
				//Necessário, caso o dataset tenha sido definido antes da key
				if(grid.getItemKeyField() == null) {
					try {
						grid.setItemKeyField(grid.getDataset().getFieldName(0));
					} catch (DataSetException e) {
						e.printStackTrace();
					}
				}
				
				event.setObject("result", new GridDataProvider(event));
			}
		}
	}
	
	/**
	 * Holds the grid's column list itself, not a copy, so the index caching below updates the
	 * grid's own columns.
	 */
	private static class GridDataProvider extends PeDataProvider {
		private DataSet ds;
		private ArrayList<GridColumn> columns;
		
		public GridDataProvider(PeEventObject e) {
			super(e);
			
			ds = ((Grid)e.getSource()).getDataset();
			columns = ((Grid)e.getSource()).columns;
		}
		
		@Override
		public Map<String, Object> createOption(int index) {
			index = getBaseIndex() + index;
			
			// Returning null past the last record is what ends mountData's loop.
			if(index >= ds.reccount()) {
				return null;
			}
			
			Map<String, Object> row = new HashMap<String, Object>();
			
			for (GridColumn column : columns) {
				int fieldIndex;
				
				// -1 marks a column never resolved, as when it was added by name before any
				// dataset was set.
				if (column.getFieldIndex() != -1) {
					fieldIndex = column.getFieldIndex();
				} else {
					fieldIndex = ds.getFieldIndex(column.getFieldName());
					//Correção para performance
					column.setFieldIndex(fieldIndex);
				}
				try {
					// Rows are keyed by the dataset's field name at that index; a cell that fails
					// to read is logged and left out without dropping the rest of the row.
					row.put(ds.getFieldName(fieldIndex), ds.getField(index, fieldIndex).getValue());
				} catch (DataSetException e) {
					e.printStackTrace();
				}
			}
			
			return row;
		}
		
		@Override
		public int getTotal() {
			return ds.reccount();
		}
	}
}
