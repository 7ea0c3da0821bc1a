/*
 * A date input that holds its value as a java.util.Date and can be bound to a data store column
 * through an HtmlFormComponentImpl helper. Incoming values pass through adaptValue, which accepts
 * a Date, epoch milliseconds or dd/MM/yyyy text, and yields null for anything else. Once a column
 * is bound, getValue reads the date from that column instead of from the widget. The setColumn
 * methods set the column format before binding. The visible, enabled, read-only and theme settings
 * are mirrored in fields, so their getters answer from local state.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.inputs.InputsHack;
import com.lantanor.faces.inputs.PeDateInput;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlFormComponent;
import com.mirario.html.HtmlFormComponentImpl;
import com.mirario.html.HtmlPage;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStoreBuffer;
import com.mirario.sql.DataStoreException;
import com.mirario.util.SalmonDateFormat;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;

import java.text.ParseException;
import java.util.Date;

/**
 * A date input field that can be bound to a data store column.
 */
public class DateEdit extends PeDateInput implements HtmlComponent,
		HasLayoutData, IFormField, HtmlFormComponent<Date>, IInputAdapter {

	private static final long serialVersionUID = 1L;

	/**
	 * One pattern is shared by the string parsing in convertToSalmonDate, the column format set in
	 * setColumn and the text produced by valueToString, so changing it changes all three together.
	 */
	private static final String DEFAULT_FORMAT = "dd/MM/yyyy";

	private Object layoutData;

	private HtmlFormComponentImpl formImpl;
	private boolean isEnable;
	private boolean isVisible;
	private boolean isReadOnly;
	private String theme;
	private String CSSStyle;
	private HtmlPage page;

	/**
	 * Constructor with default attributes
	 */
	public DateEdit(HtmlPage p) {
		this(p, new PeDateInput.Attributes());
	}

	/**
	 * Constructor with default attributes and custom alias name
	 * 
	 * @param name
	 * @param p
	 */
	public DateEdit(String name, HtmlPage p) {
		this(p, new PeDateInput.Attributes() {
			private static final long serialVersionUID = 1L;
			{
				setAlias(name);
			}
		});
	}
	
	/**
	 * The flags are copied from attrs so the getters match the initial state. The helper is
	 * created after super(attrs) and is given this as both of its arguments.
	 */
	protected DateEdit(HtmlPage page, PeDateInput.Attributes attrs) {
		super(attrs);
		this.page = page;
		if( attrs != null ) {
			isVisible = attrs.isVisible();
			isEnable = attrs.isEnabled();
			isReadOnly = attrs.getReadOnly();
			theme = attrs.getTheme();
		}else {
			// defaults (attrs apply defaults)
			isVisible = true;
			isEnable = true;
			isReadOnly = false;
			
		}
		this.formImpl = new HtmlFormComponentImpl(this, this);
	}

	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		// The binding helper is destroyed after the component's own teardown has run.
		formImpl.destroy();
	}

	public HtmlPage getPage() {
		return page;
	}

	public void setLayoutData(Object data) {
		this.layoutData = data;
	}

	public Object getLayoutData() {
		return this.layoutData;
	}
	
	public void setEnabled(boolean value) {
		setEnable(value);
	}

	public void setEnable(boolean enabled) {
		isEnable = enabled;
		super.setEnable(enabled);
	}

	public boolean getEnabled() {
		return isEnable;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean value) {
		isVisible = value;
		super.setVisible(value);
	}


	public void setCaption(String caption) {
		setCaption(caption, null);
	}

	/**
	 * The font is optional. When it is given, its CSS text goes straight to setInlineStyle, so
	 * CSSStyle is not updated and getStyle still returns the value last passed to setStyle.
	 */
	public void setCaption(String caption, Font font) {
		this.setLabel(caption);
		if (font != null) {
			this.setInlineStyle(font.getCssText());
		}
	}

	public void setCustomStyle(String style) {
		setStyle(style);
	}

	public void setFieldValue(Object value) {
		setValue((Date)adaptValue(value));
	}

	public Object getFieldValue() {
		return getValue();
	}

	public void forceValue(Object value) {
		Date date = (Date) adaptValue(value);
		// The raw value pairs the Date with its epoch milliseconds as a Long. Both are null when
		// adaptValue cannot convert the input, for example for the text "2020-12-31".
		InputsHack.forceRawValue(this, date, date !=null ? Long.valueOf(date.getTime()) : null, null);
	}

	protected Object adaptValue(Object value) {
		return convertToSalmonDate(value);
	}
	
	/**
	 * Each type is converted on its own path. The Integer 0 becomes the epoch instant, and
	 * "31/12/2020" is parsed with DEFAULT_FORMAT. Text that fails to parse returns null, and so
	 * does any other type, such as a Boolean.
	 */
	private static Date convertToSalmonDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		} else if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		} else if (value instanceof String) {
			try {
				return new SalmonDateFormat(DEFAULT_FORMAT).parse((String) value);
			} catch (ParseException e) {				
				return null;
			}
		}
		return null;
	}

	public void setColumn(DataStoreBuffer ds, int columnNo) {
		// The format is set before binding, whose first push reads the column formatted. A format
		// failure is only printed; the column is bound all the same.
		if (ds != null) {
			try {
				ds.setFormat(columnNo, DEFAULT_FORMAT);
			} catch (DataStoreException e) {
				e.printStackTrace();
			}
		}
		formImpl.bindColumn(ds, columnNo);
	}

	public void setColumn(DataStoreBuffer ds, String columnName) {
		if (ds != null) {
			try {
				ds.setFormat(columnName, DEFAULT_FORMAT);
			} catch (DataStoreException e) {
				e.printStackTrace();
			}
		}
		formImpl.bindColumn(ds, columnName);
	}

	public int getColumnNumber() {
		return formImpl.getColumnNumber();
	}

	public DataStoreBuffer getBoundDataStore() {
		return formImpl.getBoundDataStore();
	}

	/**
	 * The raw text is stored in the helper for rowNo, then parsed into the widget value.
	 * Unparseable text sets the widget value to null.
	 */
	public void setValue(String value, int rowNo) {
		formImpl.setValue(value, rowNo);
		setFieldValue(value);
	}

	/**
	 * Only the widget value is set from the parsed text, and the row and column arguments are not
	 * used.
	 */
	public void setValue(String value, int rowNo, int colNo) {
		setFieldValue(value);
	}

	public void addValueChangedListener(ValueChangedListener l) {
		formImpl.addValueChangedListener(l);
	}

	public void removeValueChangedListener(ValueChangedListener l) {
		formImpl.removeValueChangedListener(l);
	}

	/**
	 * A bound column takes precedence: the widget's own date is replaced by the value read from
	 * the store at the helper's column number.
	 */
	public Date getValue() {
		Date v = super.getValue();

		DataStoreBuffer ds = formImpl.getBoundDataStore();
		if (ds != null) {
			v = ds.getDate(formImpl.getColumnNumber());
		}
		return v;
	}

	public String getValue(int rowNo) {
		Date v = super.getValue();
		if (v != null) {
			// The cached text uses DEFAULT_FORMAT. A null date is cached as an empty string.
			formImpl.updateCacheValue(valueToString(v));
		} else {
			formImpl.updateCacheValue("");
		}
		// The helper cache is refreshed from the current widget date first, so the text returned
		// for rowNo comes from the helper after that update.
		return formImpl.getValue(rowNo);
	}

	/**
	 * The string is kept in CSSStyle so that getStyle can return it. setCustomStyle also routes
	 * through this method.
	 */
	public void setStyle(String value) {
		this.setInlineStyle(value);
		CSSStyle = value;
	}

	public String getStyle() {
		return CSSStyle;
	}
	
	public String getTheme() {
		return theme;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean getVisible() {
		return isVisible;
	}

	public boolean getReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean readOnly) {
		isReadOnly = readOnly;
		super.setReadOnly(readOnly);
	}

	/**
	 * The theme is kept locally for getTheme and applied through a new attributes object that
	 * carries only this theme.
	 */
	public void setTheme(String theme) {
		this.theme = theme;
		PeDateInput.Attributes attrs = new PeDateInput.Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}

	
	public void setFocus() {
		focus();
	}

	
	public final void setChangeListener(IChangeListener listener) {
		setChangeListener(listener, PeComponent.EventType.DEFAULT);
	}
	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType ) {
		formImpl.setChangeListener(listener, eventType);
	}

	
	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
		PerformerListenerAdapter.InputKeyUp
				.wrap(this, listener, keys, PeComponent.EventType.DEFAULT);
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

	public void setFocusListener(IFocusListener focusListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener, eventType);
	}
	
	/**
	 * A Date is formatted as dd/MM/yyyy, for example 5 March 2021 becomes "05/03/2021". Any other
	 * non-null value goes through String.valueOf, and null returns null.
	 */
	public String valueToString(Object value) {
		if(value instanceof Date) { 
			return new SalmonDateFormat(DEFAULT_FORMAT).format((Date)value);
		}else if( value != null ){
			return String.valueOf(value);
		}else {
			return null;
		}
	}

}
