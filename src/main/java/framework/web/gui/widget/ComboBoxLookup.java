package framework.web.gui.widget;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.core.protocol.actions.PostponeAction;
import com.lantanor.faces.inputs.InputsHack;
import com.lantanor.faces.inputs.PeComboInput;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlFormComponent;
import com.mirario.html.HtmlFormComponentImpl;
import com.mirario.html.HtmlPage;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStoreBuffer;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.ICaption;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;
import framework.web.util.DataSet;
import framework.web.util.DataSetException;
import framework.web.util.Field;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A combobox control that allow to exhibit data. Every row contain a key-value
 * pair called &lt;key:display&gt;;
 * 
 */
public class ComboBoxLookup extends PeComboInput implements HasLayoutData,
		ICaption, IFormField, HtmlFormComponent<Object>, HtmlComponent,
		IInputAdapter {
	/** Serialization version ID */
	private static final long serialVersionUID = 1L;

	private Object layoutData;

	/**
	 * Label caption of the Combo.
	 */
	private String caption;

	/**
	 * Key Field name of the DataStore used to populate the combo.
	 */
	private String key;

	/**
	 * First empty flag to setup a empty value at the beggining of the combo.
	 */
	private boolean firstEmpty;

	/**
	 * The key value used for an empty option.
	 */
	private String emptyKeyValue;

	/**
	 * The label value used for an empty option.
	 */
	private String emptyOptionValue;

	/**
	 * Display Field expression.
	 */
	private String display;

	/**
	 * Internal DataSet object value.
	 */
	private DataSet _dataSet = null;

	/**
	 * Internal DataSTore object value.
	 */
	protected DataStoreBuffer _dsBuff = null;

	/**
	 * Internal column number (on the DataStore object, if is the case) to bind
	 * the control to.
	 */
	protected int _dsColNo = -1;

	/**
	 * Pending action that repopulates the options, if one has been queued.
	 */
	private PopulateAction commitAction;

	/**
	 * Form impl.
	 */
	private HtmlFormComponentImpl formImpl;

	/**
	 * Extra properties needed by the interface.
	 */
	private boolean isVisible, isEnable, isReadOnly;
	private String theme;

	/**
	 * The page used for building the combo.
	 */
	private HtmlPage page;
	private Map<Object, String> options;

	/**
	 * A combobox control that allow to exhibit data. Every row contain a
	 * key-value pair called &lt;key:display&gt; (actually the combo is
	 * configured with just the value/display, but other values will be homed
	 * over the component).<br/>
	 * For use this constructor the exhibitor must call setKeyField and
	 * setDisplayField and setDataStore (or setDataSetLookup) before start
	 * working.
	 * 
	 * @param name
	 *            the alias of the combo.
	 * @param p
	 *            the page.
	 */
	public ComboBoxLookup(String name, HtmlPage p) {
		this(p, new PeComboInput.Attributes() {
			{
				setAlias(name);
				/*
				 * Quicker way to set the ListItems of the combobox from the
				 * start.
				 */
				setListItems(new LinkedHashMap<>());
			}

			private static final long serialVersionUID = 1L;
		});
	}

	/**
	 * A combobox control that allow to exhibit data. Every row contain a
	 * key-value pair called &lt;key:display&gt; (actually the combo is
	 * configured with just the value/display, but other values will be homed
	 * over the component).
	 * 
	 * @param page
	 *            -The Page.
	 * @param attrs
	 *            -The initial attributes of the combo.
	 */
	protected ComboBoxLookup(HtmlPage page, PeComboInput.Attributes attrs) {
		super(attrs);
		this.page = page;
		if (attrs != null) {
			isVisible = attrs.isVisible();
			isEnable = attrs.isEnabled();
			isReadOnly = attrs.getReadOnly();
			theme = attrs.getTheme();
			options = attrs.getListItems();
		} else {
			// defaults (attrs apply defaults)
			isVisible = true;
			isEnable = true;
			isReadOnly = false;

		}
		this.formImpl = new HtmlFormComponentImpl(this, this);
	}

	/**
	 * @return -The page.
	 */
	public HtmlPage getPage() {
		return page;
	}

	public void setLayoutData(Object data) {
		this.layoutData = data;
	}

	public Object getLayoutData() {
		return this.layoutData;
	}

	/**
	 * Queues at most one PopulateAction until that action runs and clears commitAction. Several
	 * setter calls in one request therefore rebuild the options once, later, using the final key,
	 * display and source.
	 */
	private void pushOptions() {
		if (commitAction == null) {
			commitAction = new PopulateAction();
			FacesHack.response(this).pushAction(commitAction);
		}
	}

	public void setCaption(String caption) {
		setCaption(caption, CAPTION_ALIGN_LEFT);
	}

	/**
	 * Align 1 passes true to setLabel; 0 and every other value pass false. The caption is stored
	 * in every case.
	 */
	public void setCaption(String caption, int align) {
		switch (align) {
		case CAPTION_ALIGN_LEFT:
			this.caption = caption;
			setLabel(caption, false);
			break;
		case CAPTION_ALIGN_TOP:
			this.caption = caption;
			setLabel(caption, true);
			break;
		default:
			this.caption = caption;
			setLabel(caption, false);
			break;
		}
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setWidth(String value) {
		super.setWidth(value);
	}

	/**
	 * Set the data to lookup trough a Salmon Datastore.
	 * 
	 * @param datasource
	 *            the source data to display a combo options.
	 * @param keyField
	 *            the key field name for this value.
	 * @param displayFieldExpression
	 *            the field name that will be show in the options.
	 */
	public void setLookupInfo(DataStoreBuffer datasource, String keyField,
			String displayFieldExpression) {
		// A null source leaves the previous source, key and display unchanged, but the
		// repopulation is still queued.
		if (datasource != null) {
			this.key = keyField;
			this.display = displayFieldExpression;
			this._dsBuff = datasource;
			this._dataSet = null;
		}
		pushOptions();
	}

	/**
	 * Set the data to lookup trough a DataSet.
	 * 
	 * @param datasetLookup
	 *            the source data to display a combo options.
	 * @param keyField
	 *            the key field name for this value.
	 * @param displayFieldExpression
	 *            the field name that will be show in the options.
	 */
	public void setLookupInfo(DataSet datasetLookup, String keyField,
			String displayFieldExpression) {
		if (datasetLookup != null) {
			this.key = keyField;
			this.display = displayFieldExpression;
			this._dataSet = datasetLookup;
			this._dsBuff = null;
		}
		pushOptions();
	}

	/**
	 * Set the Datastore to lookup.
	 * 
	 * @param datastore
	 *            .
	 */
	public void setDataStore(DataStoreBuffer datastore) {
		if (datastore != null) {
			this._dataSet = null;
			this._dsBuff = datastore;
		}
		pushOptions();
	}

	/**
	 * Set the DataSet to lookup.
	 * 
	 * @param dataset
	 *            .
	 */
	public void setDataSetLookup(DataSet dataset) {
		if (dataset != null) {
			this._dataSet = dataset;
			this._dsBuff = null;
		}
		pushOptions();
	}

	/**
	 * Show an empty option on top of the combo.
	 * 
	 * @param firstEmpty
	 *            flag to display or not the empty option.
	 * @param emptyKeyAndOptionValue
	 *            the value for the empty option that will be used as key and
	 *            label.
	 */
	public void setShowEmptyOption(boolean firstEmpty,
			String emptyKeyAndOptionValue) {
		// The same string serves as both the key and the label of the empty option.
		this.setShowEmptyOption(firstEmpty, emptyKeyAndOptionValue,
				emptyKeyAndOptionValue);
	}

	/**
	 * Show an empty option on top of the combo.
	 * 
	 * @param firstEmpty
	 *            flag to display or not the empty option.
	 * @param emptyKeyValue
	 *            the value for the empty key option; must not be null or
	 *            blank.
	 * @param emptyOptionValue
	 *            the value for the empty label option.
	 */
	public void setShowEmptyOption(boolean firstEmpty, String emptyKeyValue,
			String emptyOptionValue) {
		// A blank key is rejected because createOptions would drop the empty option for it without
		// notice.
		if ((emptyKeyValue == null) || (emptyKeyValue.trim().length() == 0)) {
			throw new RuntimeException(
					"The emptyKeyValue cannot be null or empty string.");
		}
		this.firstEmpty = firstEmpty;
		this.emptyKeyValue = emptyKeyValue;
		this.emptyOptionValue = emptyOptionValue;
		pushOptions();
	}

	/**
	 * Set the name of the key field on the DataSet.
	 * 
	 * @param keyField
	 */
	public void setKeyField(String keyField) {
		this.key = keyField;
		pushOptions();
	}

	/**
	 * Set the name of the display field on the DataSet.
	 * 
	 * @param displayFieldExpression
	 */
	public void setDisplayField(String displayFieldExpression) {
		this.display = displayFieldExpression;
		pushOptions();
	}

	public void setCustomStyle(String cssText) {
		setInlineStyle(cssText);
	}

	public Object getFieldValue() {
		return getValue();
	}

	public void setFieldValue(Object value) {
		setValue(adaptValue(value));
	}

	public void forceValue(Object value) {
		value =  adaptValue(value);
		InputsHack.forceRawValue(this, value, value, null);
	}

	public void setColumn(DataStoreBuffer ds, String columnName) {
		formImpl.bindColumn(ds, columnName);
	}

	public void setColumn(DataStoreBuffer ds, int columnNo) {
		formImpl.bindColumn(ds, columnNo);
	}

	public int getColumnNumber() {
		return formImpl.getColumnNumber();
	}

	public DataStoreBuffer getBoundDataStore() {
		return formImpl.getBoundDataStore();
	}

	public void setValue(String value, int rowNo) {
		formImpl.setValue(value, rowNo);
		super.setValue(value);
	}

	public void setValue(String value, int rowNo, int colNo) {
		formImpl.setValue(value, rowNo, colNo);
		super.setValue(value);
	}

	/*
	 * When only the code is given, the display text is looked up in the
	 * lookup data source.
	 */
	public void setValue(Object code, String text) {
		// The lookup runs only when a code comes without text. The DataSet branch compares the
		// code with the key field as a String, so an Integer 5 never matches "5". The
		// DataStoreBuffer branch compares with the raw column value.
		if (code != null && text == null) {
			if (this._dataSet != null) {
				try {
					// The cursor position is saved and restored in finally, so the lookup leaves
					// the DataSet on the row it was on. A DataSetException is only printed, and
					// the text stays null.
					int recno = this._dataSet.recno();
					try {
						this._dataSet.first();
						while (!this._dataSet.eof()) {
							Field keyField = this._dataSet.getField(key);
							Field displayField = this._dataSet
									.getField(display);
							String otherCode = keyField.asString();
							if (code.equals(otherCode)) {
								text = displayField.asString();
								break;
							}
							this._dataSet.next();
						}
					} finally {
						this._dataSet.go(recno);
					}
				} catch (DataSetException e) {
					e.printStackTrace();
				}
			} else if (this._dsBuff != null) {
				int reccount = this._dsBuff.getRowCount();
				for (int recno = 0; recno < reccount; recno++) {
					if (code.equals(_dsBuff.getAny(recno, key))) {
						text = _dsBuff.getString(recno, display);
						break;
					}
				}
			}
		} else if (code == null) {
			text = null;
		}
		super.setValue(code, text);
	}

	public void addValueChangedListener(ValueChangedListener l) {
		formImpl.addValueChangedListener(l);
	}

	public void removeValueChangedListener(ValueChangedListener l) {
		formImpl.removeValueChangedListener(l);
	}

	/**
	 * When a datastore is bound, its column value replaces the widget's own value before
	 * adaptValue is applied.
	 */
	public Object getValue() {
		Object v = super.getValue();

		DataStoreBuffer ds = formImpl.getBoundDataStore();
		if (ds != null) {
			v = ds.getAny(formImpl.getColumnNumber());
		}
		return adaptValue(v);
	}

	/**
	 * The cache is refreshed with the widget's current string before the row value is read.
	 */
	public String getValue(int rowNo) {
		String v = super.getStringValue();
		formImpl.updateCacheValue(v);
		return formImpl.getValue(rowNo);
	}

	private Map<Object, String> createOptions() {
		LinkedHashMap<Object, String> result = new LinkedHashMap<Object, String>();
		// The empty option is put first, and LinkedHashMap keeps insertion order, so it is shown
		// at the top. A data row with the same key replaces its label but keeps that top position.
		if (firstEmpty && (emptyKeyValue != null)
				&& (emptyKeyValue.trim().length() > 0)) {
			result.put(emptyKeyValue, emptyOptionValue);
		}
		// Only one source is read; the setters null out the other one. With neither source set,
		// the result holds at most the empty option.
		if ((_dsBuff == null) && (_dataSet != null)) {
			try {
				int recno = _dataSet.recno();
				try {
					_dataSet.first();
					while (!_dataSet.eof()) {
						Field keyField = _dataSet.getField(key);
						Field displayField = _dataSet.getField(display);
						// A key repeated in the data keeps the position of its first row but shows
						// the display of its last row.
						result.put(keyField.getValue(), displayField.asString());
						_dataSet.next();
					}
				} finally {
					_dataSet.go(recno);
				}
			} catch (DataSetException e) {
				throw new RuntimeException(e);
			}

		} else if ((_dsBuff != null) && (_dataSet == null)) {
			int reccount = _dsBuff.getRowCount();
			for (int recno = 0; recno < reccount; recno++) {
				// A null display value becomes an empty label rather than null.
				Object value = _dsBuff.getAny(recno, display);
				result.put(_dsBuff.getAny(recno, key),
						(value != null) ? value.toString() : "");
			}
			return result;
		} else {
			return result;
		}
		return result;
	}

	/**
	 * Blank keys and null labels are ignored. Entries go into the same map the lookup fills.
	 * Because PopulateAction does not rebuild a non-empty map, options added before the first
	 * population take the place of the lookup rows.
	 */
	public void addOption(String key, String disp) {
		if (key != null && key.trim().length() > 0 && disp != null) {
			pushOptions();
			if (options == null)
				options = new LinkedHashMap<Object, String>();
			options.put(key, disp);
		}
	}

	private class PopulateAction extends PostponeAction {
		private static final long serialVersionUID = 1L;

		public Long getId() {
			return ComboBoxLookup.this.getId();
		}

		public Object getKey() {
			return this.toString();
		}

		/**
		 * Options are built from the lookup source only while the map is null or empty. Once the
		 * map is filled, a later change of source, key or display does not rebuild it here;
		 * populateOptions does that.
		 */
		public void execute() {
			if ((options == null || options.size() == 0) && key != null
					&& display != null) {
				options = createOptions();
			}

			if (options != null && options.size() > 0) {
				// the current value is dropped when it is no longer one of the options (keys
				// compared as getSelectedIndex does)
				if (ComboBoxLookup.this.value != null
						&& getSelectedIndex() < 0) {
					clearCurrentValue();
				}
				setListItems(options);
			} else {
				// With no options at all, the whole combo is reset instead of getting an empty
				// item list.
				ComboBoxLookup.this.reset();
			}
			// Cleared last so the next setter call queues a new action. If execute throws before
			// this line, commitAction stays set and pushOptions queues nothing more.
			commitAction = null;

		}
	}

	/**
	 * Repopulate the combo with the options built from the lookup data. This
	 * should be used if the client knows that the data has changed.
	 */
	public void populateOptions() {
		// Runs at once, unlike the setters, and replaces every option, including those added
		// through addOption.
		this.options = createOptions();
		// The current value is cleared when it is not among the new keys.
		if (value != null && getSelectedIndex() < 0) {
			clearCurrentValue();
		}
		setListItems(options);
	}

	/**
	 * Reset the combo object. The values are switched to the empty view values.
	 * 
	 */
	public void resetOptions() {
		// Clears the map in place, hands the combo an empty item list and drops the current value.
		// Nothing happens when there is no map.
		if (this.options != null) {
			this.options.clear();
			setListItems(this.options);
			clearCurrentValue();

		}
	}

	public void setVisible(boolean value) {
		isVisible = value;
		super.setVisible(value);
	}

	public boolean getVisible() {
		return isVisible;
	}

	public void setEnabled(boolean enabled) {
		setEnable(enabled);
	}

	public void setEnable(boolean enabled) {
		isEnable = enabled;
		super.setEnable(enabled);
	}

	public boolean getEnabled() {
		return isEnable;
	}

	public void setReadOnly(boolean readOnly) {
		isReadOnly = readOnly;
		super.setReadOnly(readOnly);
	}

	public boolean getReadOnly() {
		return isReadOnly;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
		PeComboInput.Attributes attrs = new PeComboInput.Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}

	public final void setChangeListener(IChangeListener listener) {
		setChangeListener(listener, PeComponent.EventType.DEFAULT);
	}

	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType) {
		formImpl.setChangeListener(listener, eventType);
	}

	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
		PerformerListenerAdapter.InputKeyUp.wrap(this, listener, keys,
				PeComponent.EventType.DEFAULT);
	}

	public void setOnKeyUpListener(int[] keys, KeyUpListener listener,
			PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputKeyUp.wrap(this, listener, keys,
				eventType);
	}

	public void setExitListener(IExitListener exitListener) {
		PerformerListenerAdapter.InputExitFocus.wrap(this, exitListener,
				PeComponent.EventType.DEFAULT);
	}

	public void setExitListener(IExitListener exitListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputExitFocus.wrap(this, exitListener,
				eventType);
	}

	public void setFocusListener(IFocusListener focusListener) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener,
				PeComponent.EventType.DEFAULT);
	}

	public void setFocusListener(IFocusListener focusListener,
			PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener, eventType);
	}

	public void setFocus() {
		focus();
	}

	public String valueToString(Object value) {
		if (value != null) {
			return String.valueOf(value);
		} else {
			return null;
		}
	}

	/**
	 * Each key is converted with the combo's type before comparing, because the stored value is
	 * typed while keys may not be. The result is the key's position in insertion order: keys "",
	 * "A", "B" with value "B" gives 2. Returns -1 when nothing matches or there is no value.
	 */
	public int getSelectedIndex() {
		Object selectedValue = super.getValue();
		if (selectedValue == null || options == null) {
			return -1;
		}
		int i = 0;
		for (Iterator<Object> it = options.keySet().iterator(); it.hasNext(); i++) {
			Object value = PeComboInput.convertValue(type, it.next());
			if (selectedValue.equals(value)) {
				return i;
			}
		}
		return -1;
	}

	public Object getItemSelected() {
		return super.getValue();
	}

	/**
	 * Linear scan in insertion order. The index is 0-based, and null is returned outside
	 * 0..size-1.
	 */
	public Object getOptionKey(int index) {
		if (options == null || index < 0 || index >= options.size()) {
			return null;
		}
		int i = 0;
		for (Iterator<Object> it = options.keySet().iterator(); it.hasNext(); i++) {
			Object value = it.next();
			if (i == index) {
				return value;
			}
		}
		return null;
	}

	public String getOptionValue(int index) {
		if (options == null || index < 0 || index >= options.size()) {
			return null;
		}
		int i = 0;
		for (Iterator<String> it = options.values().iterator(); it.hasNext(); i++) {
			String value = it.next();
			if (i == index) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Out-of-range indexes are ignored. The chosen key goes through setValue(code, label) with its
	 * label from the option map.
	 */
	public void setSelectedIndex(int index) {
		if (options == null || index < 0 || index >= options.size()) {
			return;
		}
		int i = 0;
		Object keyOption = null;
		for (Iterator<Object> it = options.keySet().iterator(); it.hasNext(); i++) {
			Object value = it.next();
			if (index == i) {
				keyOption = value;
				break;
			}
		}
		if (keyOption != null) {
			setValue(keyOption, options.get(keyOption));
		}
	}

	public int getOptionCount() {
		return (options != null) ? options.size() : 0;
	}

}
