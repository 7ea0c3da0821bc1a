/*
 * Server-side half of a client grid widget: it holds a DataSet, a list of columns and a key field,
 * and sends commands such as "addColumn", "data", "mark", "update", "append" and "delete" to the
 * client through the response helpers. Setting the dataset, key field or columns calls invalidate,
 * which queues one PopulateAction; when that action runs, mountData turns the dataset into a
 * payload of field descriptions and rows. Client requests come in through synchronizeData, which
 * rebuilds the selection, and dispatch, which turns selector bits into events. The OnAppend,
 * OnEdit, OnDelete, OnSave and OnSelection handlers run the registered grid listeners and then
 * send the changed row back to the client.
 */
package framework.web.gui.widget;

import com.adobe.serialization.json.JSON;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeMessages;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.PeWidgetHelper;
import com.lantanor.faces.core.protocol.actions.PostponeAction;
import com.lantanor.faces.inputs.PeInput;
import com.lantanor.util.JSONUtils;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStoreBuffer;

import framework.web.gui.widget.events.GridAppendListener;
import framework.web.gui.widget.events.GridDeleteListener;
import framework.web.gui.widget.events.GridEditListener;
import framework.web.gui.widget.events.GridSelectionListener;
import framework.web.util.DataSet;
import framework.web.util.DataSetException;
import framework.web.util.DataStoreDataSet;
import framework.web.util.Field;
import framework.web.util.FieldDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditGrid extends PeWidget<PeWidget.Attributes> {
	
	/**
	 * Distinct bit flags used as event selectors; dispatch tests each one with a bitwise AND, so a
	 * selector of 0x14 runs both the EDIT and SAVE branches, in the order they are written there.
	 */
	private static final Integer SELECT = 0x00000001;
	private static final Integer APPEND = 0x00000002;

	private static final Integer EDIT = 0x00000004;
	private static final Integer DELETE = 0x00000008;
	private static final Integer SAVE = 0x00000010;
	private static final Integer SELECTION = 0x00000020;

	private boolean _showEdit;
	private boolean _showCaption;
	private boolean _showDelete;
	private boolean _showInsert;
	private boolean _allowSelect;
	/**
	 * Keys of the selected rows, each mapped to TRUE; cleared and refilled by setItemSelected and
	 * by synchronizeData, and handed to callers and listeners as the live map.
	 */
	private Map<Object, Boolean> _selection;
	private List<GridColumn> _columns;
	private DataSet _dataset;
	private String _keyField;
	/**
	 * Dataset row index of the first selected key, or -1 when nothing is selected.
	 */
	private int _itemSelected;
	private List<GridDeleteListener> _deleteListener;
	private List<GridAppendListener> _appendListener;
	private List<GridEditListener> _editListener;
	private List<GridSelectionListener> _selectionListener;
	/**
	 * Pending PopulateAction, or null when none is queued; it lets several changes in one request
	 * cause a single data push, and PopulateAction.execute resets it.
	 */
	private PopulateAction updateBehaviour;
	private HtmlPage page;
	private Object layoutData;

	private static PeWidget.Attributes arguments(String name) {
		PeWidget.Attributes attrs = new PeWidget.Attributes();
		attrs.setAlias(name);
		return attrs;
	}

	public EditGrid(String name, HtmlPage p) {
		this (p, arguments(name));
	}

	/**
	 * DELETE, SAVE and APPEND handlers are installed here; EDIT and SELECTION handlers are
	 * installed only once listeners of those kinds are added.
	 */
	protected EditGrid(HtmlPage page, PeWidget.Attributes attrs) {
		super(attrs);
		this.page = page;
		_itemSelected = -1;
		_selection = new HashMap<Object, Boolean>();
		_columns = new ArrayList<GridColumn>();
		setEventListener(DELETE, new OnDelete());
		setEventListener(SAVE, new OnSave());
		setEventListener(APPEND, new OnAppend(false));
	}

	protected void create(PeWidget.Attributes attrs) {
		PeWidgetHelper.response(this).pushNew(getId(), "AEditGrid", attrs);
	}

	public HtmlPage getPage() {
		return page;
	}
	
	public void setLayoutData(Object data) {
		layoutData = data;
	}
	
	public Object getLayoutData() {
		return layoutData;
	}

	/**
	 * Only tells the client; no server-side state records this setting.
	 */
	public void setShowSelection(boolean enable) {
		PeWidgetHelper.response(this).push(getId(), "selection", enable);
	}

	public void setShowMultiSelection(boolean enable) {
		PeWidgetHelper.response(this).push(getId(), "multiSelection", enable);
	}

	public void setShowEdit(boolean visible) {
		_showEdit = visible;
		PeWidgetHelper.response(this).push(getId(), "showEdit", visible);
	}

	public boolean getShowEdit() {
		return _showEdit;
	}

	public void setShowCaption(boolean visible) {
		_showCaption = visible;
		PeWidgetHelper.response(this).push(getId(), "showCaption", visible);
	}

	public boolean getShowCaption() {
		return _showCaption;
	}

	public void setShowDelete(boolean visible) {
		_showDelete = visible;
		PeWidgetHelper.response(this).push(getId(), "showDelete", visible);
	}

	public boolean getShowDelete() {
		return _showDelete;
	}

	public void setShowInsert(boolean visible) {
		_showInsert = visible;
		PeWidgetHelper.response(this).push(getId(), "showInsert", visible);
	}

	public boolean getShowInsert() {
		return _showInsert;
	}

	public void setAllowSelect(boolean allow) {
		_allowSelect = allow;
		PeWidgetHelper.response(this).push(getId(), "allowSelect", allow);
	}

	public boolean isAllowSelect() {
		return _allowSelect;
	}

	public void enableInsert(boolean enable) {
		setShowInsert(enable);
	}

	public void enableDelete(boolean enable) {
		setShowDelete(enable);
	}

	public void enableUpdate(boolean enable) {
		setShowEdit(enable);
	}

	public void setCaption(String caption) {
		PeWidgetHelper.response(this).push(getId(), "caption", caption);
	}
	
	public void enablePrint(boolean value) {
	}

	/**
	 * Invalidates because mountData uses the key field to choose the row id and the first field
	 * entry.
	 */
	public void setKeyField(String fieldName) {
		_keyField = fieldName;
		PeWidgetHelper.response(this).push(getId(), "keyField", fieldName);
		invalidate();
	}

	public String getKeyField() {
		return _keyField;
	}

	public int getItemSelected() {
		return _itemSelected;
	}

	/**
	 * Replaces the whole selection with the key of this row, or with nothing when row is -1 or no
	 * dataset or key field is set. _itemSelected becomes the row, or -1 when nothing is selected.
	 * The client gets the resulting key list, and SELECTION fires even when the list is empty.
	 */
	public void setItemSelected(int row) {
		_selection.clear();

		if (row != -1 && _dataset != null && _keyField != null) {
			try {
				Field field = _dataset.getField(row, _keyField);
				if (field != null) {
					_selection.put(field.getValue(), Boolean.TRUE);
				}
			} catch (DataSetException e) {
				e.printStackTrace();
			}
		}
		List<Object> keys = new ArrayList<Object>();
		for (Object key : _selection.keySet()) {
			keys.add(key);
		}
		PeWidgetHelper.response(this).push(getId(), "mark", keys);
		_itemSelected = keys.isEmpty() ? -1 : row;

		fireEvent(SELECTION);
	}

	/**
	 * Resolves the column's index from its name, or its name from its index, against the current
	 * dataset, so a dataset must be set before columns are added. The "type" sent to the client
	 * comes from the field definition at the resolved index.
	 */
	public void addColumn(GridColumn col) {
		if (col.getFieldName() != null) {
			col.setFieldIndex(_dataset.getFieldIndex(col.getFieldName()));
		} else if (col.getFieldIndex() >= 0) {
			try {
				col.setFieldName(_dataset.getFieldName(col.getFieldIndex()));
			} catch (DataSetException exn) {
				throw new RuntimeException(exn);
			}
		}
		_columns.add(col);
		Map<String,Object> args = col.getData();
		args.put("type", _dataset.getFieldDefs().get(col.getFieldIndex()).getFieldType());
		PeWidgetHelper.response(this).push(getId(), "addColumn", args);

		invalidate();
	}

	public void setDataSet(DataSet ds) {
		_dataset = ds;
		invalidate();
	}

	/**
	 * Wraps the buffer in a DataStoreDataSet; a null buffer clears the dataset.
	 */
	public void setDataStore(DataStoreBuffer ds) {
		if (ds != null) {
			setDataSet(new DataStoreDataSet(ds));
		} else {
			setDataSet(null);
		}
	}

	public DataSet getDataset() {
		return _dataset;
	}

	public Map<Object, Boolean> getSelection() {
		return _selection;
	}

	public void addAppendListener(GridAppendListener value) {
		if (_appendListener == null) {
			_appendListener = new ArrayList<GridAppendListener>();
		}
		_appendListener.add(value);
	}

	public void removeAppendListener(GridAppendListener value) {
		if (_appendListener != null)
			_appendListener.remove(value);
	}

	/**
	 * A null listener is ignored. OnEdit is registered when the first edit listener arrives and no
	 * EDIT handler exists yet, and removing the last edit listener drops every EDIT handler.
	 */
	public void addEditListener(GridEditListener value) {
		if (value != null) {
			if (_editListener == null) {
				_editListener = new ArrayList<GridEditListener>();
			}
			_editListener.add(value);
			if (_editListener.size() == 1 && !hasEventListener(EDIT)) {
				setEventListener(EDIT, new OnEdit());
			}
		}
	}

	public void removeEditListener(GridEditListener value) {
		if (_editListener != null) {
			_editListener.remove(value);
			if (_editListener.isEmpty()) {
				removeEventListeners(EDIT);
			}
		}
	}

	public void addDeleteListener(GridDeleteListener value) {
		if (_deleteListener == null) {
			_deleteListener = new ArrayList<GridDeleteListener>();
		}
		_deleteListener.add(value);
	}

	public void removeDeleteListener(GridDeleteListener value) {
		if (_deleteListener != null)
			_deleteListener.remove(value);
	}

	/**
	 * OnSelection is added when the list grows to one entry, so removing every listener and then
	 * adding one again registers it again.
	 */
	public void addSelectionListener(GridSelectionListener value) {
		if (_selectionListener == null) {
			_selectionListener = new ArrayList<GridSelectionListener>();
		}
		_selectionListener.add(value);
		if (_selectionListener.size() == 1) {
			addEventListener(SELECTION, new OnSelection());
		}
	}

	public void removeSelectionListener(GridSelectionListener value) {
		if (_selectionListener != null) {
			_selectionListener.remove(value);
			if (_selectionListener.size() == 0) {
				removeEventListeners(SELECTION);
			}
		}
	}

	/**
	 * Queues at most one PopulateAction until it executes, so repeated calls within one request do
	 * not push the data more than once.
	 */
	private void invalidate() {
		if (updateBehaviour == null) {
			updateBehaviour = new PopulateAction();
			FacesHack.response(this).pushAction(updateBehaviour);
		}
	}

	/**
	 * Appends to fields one entry naming the field at fieldIndex, typed for the client when the
	 * field definition calls for it.
	 */
	private void configureField(DataSet ds, int fieldIndex, List<Map<String, Object>> fields) throws DataSetException {
		Map<String, Object> field = new HashMap<String, Object>();
		field.put("name", ds.getFieldName(fieldIndex));

		// Only DOUBLE and DATE get a client type. Every other field is sent with its name alone.
		switch (ds.getFieldDefs().get(fieldIndex).getFieldType()) {
		case FieldDef.DOUBLE:
			field.put("type", "float");
			break;

		case FieldDef.DATE:
			field.put("type", "date");
			field.put("dateFormat", "timestamp");
		}
		fields.add(field);
	}

	/**
	 * Returns null when there is no dataset or it has no fields, and PopulateAction then pushes
	 * nothing. When the key field cannot be found (negative index), field 0 becomes the key and
	 * the client is told. For example, with fields ID and NAME and an unknown key, the key becomes
	 * "ID".
	 */
	private Map<String, Object> mountData() throws DataSetException {
		DataSet ds = _dataset;
		if (ds == null || ds.getFieldCount() == 0) {
			return null;
		}
		int keyFieldIndex = ds.getFieldIndex(getKeyField());
		if (keyFieldIndex < 0) {
			keyFieldIndex = 0;

			_keyField = ds.getFieldName(0);
			PeWidgetHelper.response(this).push(getId(), "keyField", _keyField);
		}

		// The key field's entry comes first, then one entry per column unless that column is the
		// key field itself.
		List<Map<String, Object>> fields = new ArrayList<Map<String, Object>>(ds.getFieldCount());
		configureField(ds, keyFieldIndex, fields);

		for (GridColumn column : _columns) {
			if (column.getFieldName() != null) {
				column.setFieldIndex(ds.getFieldIndex(column.getFieldName()));
			} else if (column.getFieldIndex() >= 0) {
				column.setFieldName(ds.getFieldName(column.getFieldIndex()));
			}
			// Each column must resolve to both a name and a non-negative index; otherwise the
			// DataSetException ends the build, and PopulateAction.execute catches and prints it.
			if ((column.getFieldName() == null) || (column.getFieldIndex() < 0)) {
				throw new DataSetException("É obrigatório que a coluna da grid esteja associada a um campo do DataSet");
			}
			if (keyFieldIndex != column.getFieldIndex()) {
				configureField(ds, column.getFieldIndex(), fields);
			}
		}

		// Then one more entry is added for each dataset field. When the dataset wraps a
		// DataStoreBuffer, the client type comes from the buffer's column data type. A field whose
		// name lookup fails is printed and left out.
		int iSize = ds.getFieldCount();
		for (int i = 0; i < iSize; ++i) {
			Map<String, Object> field = new HashMap<String, Object>();
			try {
				field.put("name", ds.getFieldName(i));
				if (ds instanceof framework.web.util.DataStoreDataSet) {					
					DataStoreBuffer bf = ((DataStoreDataSet) ds).getDataStore();

					// Two of the buffer's numeric column types map to the same "float" and "date"
					// client types that configureField uses; any other value leaves the entry with
					// its name only.
					switch (bf.getColumnDataType(i)) {
					case 3:
						field.put("type", "float");
						break;

					case 8:
						field.put("type", "date");
						field.put("dateFormat", "timestamp");
					}
				}
				fields.add(field);
			} catch (DataSetException e) {
				e.printStackTrace();
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int initialCapacity = _columns.size() + 1;

		// Walks the dataset from first to eof, which leaves its cursor past the last row. Each row
		// holds the key field's value plus each column's value, with Dates turned into epoch
		// milliseconds through getTime.
		ds.first();
		while (!ds.eof()) {
			Map<String, Object> row = new HashMap<String, Object>(initialCapacity);

			row.put(ds.getFieldName(keyFieldIndex), ds.getField(keyFieldIndex).getValue());
			for (GridColumn column : _columns) {
				Object value = ds.getField(column.getFieldIndex()).getValue();

				if (value instanceof java.util.Date) {
					value = ((java.util.Date) value).getTime();
				}
				row.put(column.getFieldName(), value);
			}
			rows.add(row);
			ds.next();
		}
		// Result shape, for key ID:
		// {"root":"rows","id":"ID","fields":[...],"data":{"rows":[{...},...]}}.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("rows", rows);

		Map<String, Object> result = new HashMap<String, Object>();
		result.put("root", "rows");
		result.put("id", ds.getFieldName(keyFieldIndex));
		result.put("fields", fields);
		result.put("data", data);

		return result;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Runs later in the response cycle. execute clears updateBehaviour before building, so any
	 * invalidate after this point queues a new action. Every failure is printed and swallowed, so
	 * no data is pushed for that pass.
	 */
	private class PopulateAction extends PostponeAction {
		private static final long serialVersionUID = 1L;

		public Long getId() {
			return EditGrid.this.getId();
		}

		public Object getKey() {
			return toString();
		}

		public void execute() {
			updateBehaviour = null;
			try {
				Map<String, Object> data = mountData();
				if (data != null) {
					String jsonData = JSON.encode(data);
					FacesHack.response(EditGrid.this).push(getId(), "data", jsonData);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only when the client sent a "selection" list. The selection and _itemSelected are
	 * cleared, and every key is then stored. _itemSelected comes from the first key through
	 * firstIndexOf and stays -1 without a dataset. For example, ["A","B"] stores both keys and
	 * sets the index of the first row whose key field equals "A".
	 */
	protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
		super.synchronizeData(deferredEvents, data);

		Object v = data.get("selection");
		if (v instanceof List) {
			_selection.clear();
			_itemSelected = -1;

			@SuppressWarnings("unchecked")
			List<Object> selectedKeys = (List<Object>) v;
			if (selectedKeys.size() > 0) {
				if (_dataset != null) {
					Object key = selectedKeys.get(0);
					_itemSelected = _dataset.firstIndexOf(_keyField, key);
				}

				for (Object key : selectedKeys) {
					_selection.put(key, Boolean.TRUE);
				}
			}
		}
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		super.dispatch(selector, data);

		IPeEventListener listener = null;

		if ((selector & APPEND) != 0 && (listener = getEventListener(APPEND)) != null) {
			PeEventObject event = new PeEventObject(this);
			
			listener.handleEvent(event);
		}
		if ((selector & EDIT) != 0 && (listener = getEventListener(EDIT)) != null) {
			PeEventObject event = new PeEventObject(this);
			event.setObject("key", data.get("key"));

			listener.handleEvent(event);
		}
		if ((selector & DELETE) != 0 && (listener = getEventListener(DELETE)) != null) {
			PeEventObject event = new PeEventObject(this);
			event.setObject("key", data.get("key"));

			listener.handleEvent(event);
		}
		if ((selector & SAVE) != 0 && (listener = getEventListener(SAVE)) != null) {
			PeEventObject event = new PeEventObject(this);
			event.setObject("key", data.get("key"));

			listener.handleEvent(event);
		}
		if ((selector & SELECT) != 0 && (listener = getEventListener(SELECT)) != null) {
			PeEventObject event = new PeEventObject(this);
			event.setObject("key", data.get("key"));
			event.setObject("field", data.get("field"));

			listener.handleEvent(event);
		}
		if ((selector & SELECTION) != 0 && (listener = getEventListener(SELECTION)) != null) {
			PeEventObject event = new PeEventObject(this);
			event.setObject("selection", _selection);

			listener.handleEvent(event);
		}
	}

	/**
	 * Reads the current values of the columns' input widgets, keyed by field name: NumberEdit as a
	 * double, DateEdit and CheckBox by getValue, any other PeInput by its raw value. Columns with
	 * no widget or another widget type are left out.
	 */
	private Map<String, Object> getRowData() {
		Map<String, Object> row = new HashMap<String, Object>();

		for (GridColumn column : _columns) {
			PeWidget<?> widget = column.getInputWidget();

			if (widget != null) {
				if (widget instanceof NumberEdit) {
					row.put(column.getFieldName(), ((NumberEdit) widget).getDoubleValue());
				} else if (widget instanceof DateEdit) {
					row.put(column.getFieldName(), ((DateEdit) widget).getValue());
				} else if (widget instanceof CheckBox) {
					row.put(column.getFieldName(), ((CheckBox) widget).getValue());
				} else if (widget instanceof PeInput) {
					row.put(column.getFieldName(), ((PeInput<?>) widget).getRawValue());
				}
			}
		}
		return row;
	}

	/**
	 * Moves the dataset cursor to the row with this key and copies each column's value and the key
	 * field's value, with Dates as milliseconds. An empty map means the key was not found, and
	 * callers then push nothing. A field that fails is printed and left out.
	 */
	private Map<String, Object> buildRowData(Object key) {
		Map<String, Object> row = new HashMap<String, Object>();

		if (!_dataset.locate(_keyField, key)) {
			return row;	//é local pois no onsave, o registro pode ter sido excluido anteriormente
		}
		for (GridColumn column : _columns) {
			try {
				Object value = _dataset.getField(column.getFieldIndex()).getValue();

				if (value instanceof java.util.Date) {
					value = ((java.util.Date) value).getTime();
				}
				row.put(column.getFieldName(), value);
			} catch (DataSetException exn) {
				exn.printStackTrace();
			}
		}
		try {
			Object value = _dataset.getField(_keyField).getValue();

			if (value instanceof java.util.Date) {
				value = ((java.util.Date) value).getTime();
			}
			row.put(_keyField, value);
		} catch (DataSetException exn) {
			exn.printStackTrace();
		}
		return row;
	}

	/**
	 * A null key means the row at the current cursor. With a null updateKey, the client row is
	 * found by key and the key is removed from the payload. Otherwise the client row is found by
	 * updateKey (such as "$MARK$"), and the payload must carry a non-null key value so the client
	 * gets the real key.
	 */
	private void update(Object key, Object updateKey) {
		if (key == null) {
			try {
				key = _dataset.getField(_keyField).getValue();
			} catch (DataSetException e) {
				throw new RuntimeException("key field value is requeried", e);
			}
		}
		Map<String, Object> row = buildRowData(key);

		if (!row.isEmpty()) {
			if (updateKey == null) {
				updateKey = key;
				row.remove(_keyField);
			} else if (row.get(_keyField) == null) {
				throw new RuntimeException("key field value is requeried");
			}
			FacesHack.response(this).push(getId(), "update", new Object[] {JSONUtils.serialize(updateKey), JSONUtils.serialize(row)});
		}
	}

	private void delete(Object key) {
		FacesHack.response(this).push(getId(), "delete", key);
	}

	/**
	 * A null key is refused; a key with no matching row pushes nothing.
	 */
	private void append(Object key) {
		if (key == null) {
			throw new RuntimeException("key field value is requeried");
		}
		Map<String, Object> row = buildRowData(key);

		if (!row.isEmpty()) {
			FacesHack.response(this).push(getId(), "append", row);
		}
	}

	private class OnSelection implements IPeEventListener {
		public void handleEvent(PeEventObject event) {
			if (_selectionListener != null && _selectionListener.size() > 0) {
				for (GridSelectionListener listener : _selectionListener) {
					listener.handleEvent(EditGrid.this, _selection);
				}
			}
		}
	}

	/**
	 * fromSave is true when OnSave calls this; the append push is then left out because OnSave
	 * follows with update. The row is appended only when listeners ran and the row holds the key
	 * field.
	 */
	private class OnAppend implements IPeEventListener {
		private boolean fromSave;

		public OnAppend(boolean fromSave) {
			this.fromSave = fromSave;
		}

		public void handleEvent(PeEventObject event) {
			if (_appendListener != null && _appendListener.size() > 0) {
				Map<String, Object> row = getRowData();

				for (GridAppendListener listener : _appendListener) {
					listener.handleEvent(EditGrid.this, row);
				}
				if (!fromSave && row.containsKey(_keyField)) {
					append(row.get(_keyField));
				}
			}
		}
	}

	/**
	 * Passes the client's key and the editor values to every edit listener; sends nothing back
	 * itself.
	 */
	private class OnEdit implements IPeEventListener {
		public void handleEvent(PeEventObject event) {
			Object key = event.getObject("key");
			if (_editListener != null && _editListener.size() > 0) {
				Map<String, Object> row = getRowData();

				for (GridEditListener listener : _editListener) {
					listener.handleEvent(EditGrid.this, key, row);
				}
			}
		}
	}

	/**
	 * Delete listeners run before the client delete is pushed, and anything one of them throws
	 * stops that push. A throwable whose message is "abort" is silent; any other message is shown
	 * in a dialog titled "Aviso".
	 */
	private class OnDelete implements IPeEventListener {
		public void handleEvent(PeEventObject event) {
			Object key = event.getObject("key");

			try {
				if (_deleteListener != null && _deleteListener.size() > 0) {
					for (GridDeleteListener listener : _deleteListener) {
						listener.handleEvent(EditGrid.this, key);
					}
				}
				delete(JSONUtils.serialize(key));
			} catch (Throwable exn) {
				if (!"abort".equals(exn.getMessage())) {
					PeMessages.showDialog("Aviso", exn.getMessage());
				}
			}
		}
	}

	/**
	 * "$MARK$" marks a row that is new on the client: the append listeners run, then update sends
	 * the row under the dataset's current cursor with "$MARK$" as the client id. For an existing
	 * key, the row is located again after the edit listeners run, so nothing is sent if it is
	 * gone. An unknown key does nothing.
	 */
	private class OnSave implements IPeEventListener {
		public void handleEvent(PeEventObject event) {
			Object key = event.getObject("key");

			if ("$MARK$".equals(key)) {
				new OnAppend(true).handleEvent(event);
				update(null, key);
			} else if (_dataset.locate(_keyField, key)) {
				new OnEdit().handleEvent(event);
				if (_dataset.locate(_keyField, key)) {
					update(key, null);
				}
			}
		}
	}

}
