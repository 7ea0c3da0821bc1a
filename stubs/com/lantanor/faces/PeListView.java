/*
 * Stand-in for the UI toolkit's spreadsheet list view (the toolkit can't be had). The client
 * events are bits: 1 cell click, 2 row selected, 4 column click, 16 data changed ("changes": row ->
 * column -> value), 32 lookup search and 64 lookup open on a column with a LookupHandler.
 */
package com.lantanor.faces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;

public class PeListView extends PeWidget<PeListView.Attributes> {

	private static final long serialVersionUID = 1L;

	private static final Integer DATA_CHANGED = 16, LOOKUP_SEARCH = 32, LOOKUP_OPEN = 64;

	/**
	 * The server side of a lookup column.
	 */
	public interface LookupHandler {

		void destroy(Map<Integer, LookupHandler> newHandlers);

		void setUpdateListener(IPeEventListener listener);

		Map<String, Object> search(String text, Object curKey, String curText);

		void open(String text);

	}

	public static class Column implements Serializable {

		private static final long serialVersionUID = 1L;

		public String name;
		public String caption;
		public String align;
		public String color;
		public String footValue;
		public int type;
		public boolean readOnly;
		public Integer width;
		public Object typeArgs;
		public LookupHandler lookupHandler;
		private final Map<Object, String> items = new LinkedHashMap<>();

		public void clearItens() {
			items.clear();
		}

		public void addItem(Object key, String value) {
			items.put(key, value);
		}

		Map<String, Object> toData() {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("name", name);
			data.put("caption", caption);
			data.put("align", align);
			data.put("color", color);
			data.put("footValue", footValue);
			data.put("type", type);
			data.put("readOnly", readOnly);
			data.put("width", width);
			data.put("typeArgs", typeArgs);
			data.put("lookup", lookupHandler != null);
			data.put("items", items);
			return data;
		}

	}

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		private final List<Column> columns = new ArrayList<>();
		private final List<Object[]> groupings = new ArrayList<>();
		private final List<Object[]> rows = new ArrayList<>();

		public void setFixedColumns(int fixedColumns) {
			put("fixedColumns", fixedColumns);
		}

		public void setReadOnly(boolean readOnly) {
			put("readOnly", readOnly);
		}

		public void setHeaderHeight(int headerHeight) {
			put("headerHeight", headerHeight);
		}

		public void setSortEnabled(boolean sortEnabled) {
			put("sortEnabled", sortEnabled);
		}

		public void setShowZeros(boolean showZeros) {
			put("showZeros", showZeros);
		}

		public void setVerticalScroll(boolean verticalScroll) {
			put("verticalScroll", verticalScroll);
		}

		public int getColumnCount() {
			return columns.size();
		}

		public Column getColumn(int index) {
			return columns.get(index);
		}

		public Column getColumnByName(String name) {
			for (Column column : columns) {
				if (column.name.equals(name)) return column;
			}
			return null;
		}

		public void addColumn(Column column) {
			columns.add(column);
		}

		/**
		 * A header over length columns from the column index on.
		 */
		public void addGrouping(String caption, int columnIndex, int length) {
			groupings.add(new Object[] { caption, columnIndex, length });
		}

		public void addRow(Object[] row) {
			rows.add(row);
		}

		public void clearRows() {
			rows.clear();
		}

		public List<Object[]> getRows() {
			return rows;
		}

		Map<Integer, LookupHandler> lookupHandlers() {
			Map<Integer, LookupHandler> handlers = new HashMap<>();
			for (int i = 0; i < columns.size(); i++) {
				if (columns.get(i).lookupHandler != null) handlers.put(i, columns.get(i).lookupHandler);
			}
			return handlers;
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			List<Map<String, Object>> list = new ArrayList<>();
			columns.forEach(c -> list.add(c.toData()));
			data.put("columns", list);
			data.put("groupings", groupings);
			data.put("rows", rows);
		}

	}

	private Attributes current = new Attributes();

	public PeListView() {
		super(null);
	}

	/**
	 * The whole view; the lookup handlers that the new columns don't keep are destroyed.
	 */
	@Override
	public void setAttributes(Attributes attrs) {
		Map<Integer, LookupHandler> handlers = attrs.lookupHandlers();
		current.lookupHandlers().values().forEach(h -> h.destroy(handlers));
		current = attrs;
		handlers.forEach((column, handler) -> handler.setUpdateListener(event -> {
			event.setObject("column", column);
			response.push(getId(), "lookupUpdate", event.getValues());
		}));
		super.setAttributes(attrs);
	}

	protected LookupHandler getLkHandler(int column) {
		return column >= 0 && column < current.getColumnCount() ? current.getColumn(column).lookupHandler : null;
	}

	public void selectColumn(int column) {
		response.push(getId(), "selectColumn", column);
	}

	public void selectRow(int row) {
		response.push(getId(), "selectRow", row);
	}

	public void appendRow(Object[] row) {
		response.push(getId(), "appendRow", row);
	}

	public void deleteRow(Object[] keys) {
		response.push(getId(), "deleteRow", keys);
	}

	public void setRows(List<Object[]> rows) {
		response.push(getId(), "rows", rows);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		dispatchEvents(selector, data, 1, 2, 4);
		if ((selector & DATA_CHANGED) != 0 && data.get("changes") instanceof Map) {
			// JSON keys are text: rows and columns become numbers
			Map<Number, Map<Number, Object>> changes = new LinkedHashMap<>();
			((Map<Object, Map<Object, Object>>) data.get("changes")).forEach((row, columns) -> {
				Map<Number, Object> values = new LinkedHashMap<>();
				columns.forEach((column, value) -> values.put(Integer.valueOf(column.toString()), value));
				changes.put(Integer.valueOf(row.toString()), values);
			});
			PeEventObject event = new PeEventObject(this);
			event.setObject("changes", changes);
			fireEvent(DATA_CHANGED, event);
		}
		LookupHandler handler = getLkHandler(data.get("col") instanceof Number ? ((Number) data.get("col")).intValue() : -1);
		if (handler != null && (selector & LOOKUP_SEARCH) != 0) {
			response.push(getId(), "lookupResult", handler.search((String) data.get("text"), data.get("key"),
					(String) data.get("curText")));
		}
		if (handler != null && (selector & LOOKUP_OPEN) != 0) handler.open((String) data.get("text"));
	}

}
