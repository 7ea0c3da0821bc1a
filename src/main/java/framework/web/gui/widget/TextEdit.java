/*
 * A masked text input that keeps its own copies of the visible, enabled, read-only, style, theme
 * and max-length state, and passes each change on to the PeMaskedInput base. Value reads and
 * writes go through an HtmlFormComponentImpl, which can bind the field to a DataStoreBuffer column
 * and holds the change listeners. A write updates the helper first and then the base input. A read
 * first copies the base input's current text into the helper's cache, then returns the helper's
 * value for the row. Key-up, exit and focus listeners are attached through
 * PerformerListenerAdapter wrappers.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.inputs.InputsHack;
import com.lantanor.faces.inputs.PeMaskedInput;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlFormComponent;
import com.mirario.html.HtmlFormComponentImpl;
import com.mirario.html.HtmlPage;
import com.mirario.html.HtmlTextEdit;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStoreBuffer;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;

public class TextEdit extends PeMaskedInput
    implements HtmlComponent, HtmlTextEdit, HasLayoutData, IFormField, HtmlFormComponent<String>, IInputAdapter
{
	private static final long serialVersionUID = 1L;

    /**
     * Global switch read by both setMask overloads on each call: when true they pass Boolean.TRUE
     * as the third argument, otherwise null, so changing it only affects masks set afterwards.
     */
    public static boolean MASK_MERGE_VALUE = false;

	private Object layoutData;

	/**
	 * The getters return this flag and the two below, not the base state, so they stay in step
	 * only through this class's setters and constructor.
	 */
	private boolean isVisible;

	private boolean isEnable;

	private boolean isReadOnly;

	/**
	 * Filled from the Attributes mask in the constructor or by setDisplayFormat.
	 */
	protected String displayFormat;

	private String theme;

	private String cssStyle;

	/**
	 * Written only by setMaxLength, so it reads 0 until that is called, even if the base has a
	 * limit.
	 */
	private int maxLength;

	/**
	 * Built once in the constructor with this widget as both arguments; it holds the column
	 * binding, the cached value and the change listeners.
	 */
	private HtmlFormComponentImpl formImpl;

	private HtmlPage page;

	public TextEdit(HtmlPage page)
	{
		this(page, new Attributes());
	}

	public TextEdit(final String name, HtmlPage page)
	{
		// The anonymous subclass sets the alias in its initializer, before the Attributes reach
		// the base constructor.
		this(page, new Attributes() {
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
			}
		});
	}

	public TextEdit(final String name, final String theme, HtmlPage page)
	{
		this(page, new Attributes() {
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
				setTheme(theme);
			}
		});
	}

	protected TextEdit(HtmlPage page, Attributes attrs)
	{
		super(attrs);
		this.page = page;
		// With null attrs the widget starts visible, enabled and editable, while theme and
		// displayFormat stay null.
		if (attrs != null)
		{
			isVisible = attrs.isVisible();
			isEnable = attrs.isEnabled();
			isReadOnly = attrs.getReadOnly();
			theme = attrs.getTheme();
			displayFormat = attrs.getMask();
		}
		else
		{
			isVisible = true;
			isEnable = true;
			isReadOnly = false;
		}
		// Created last, after the state fields are set, and torn down in onDestroyed after the
		// base teardown.
		formImpl = new HtmlFormComponentImpl(this, this);
	}

	@Override
	protected void onDestroyed()
	{
		super.onDestroyed();
		formImpl.destroy();
	}

	public HtmlPage getPage()
	{
		return page;
	}

	public void setMask(String expression)
	{
		super.setMask(expression, null, MASK_MERGE_VALUE ? Boolean.TRUE : null);
	}

	public void setMask(String expression, Character placeHolder)
	{
		super.setMask(expression, placeHolder, MASK_MERGE_VALUE ? Boolean.TRUE : null);
	}

	@Override
	public void setLayoutData(Object data)
	{
		layoutData = data;
	}

	@Override
	public Object getLayoutData()
	{
		return layoutData;
	}

	@Override
	public void setEnabled(boolean value)
	{
		// Both enable setters end in setEnable, so the local flag and the base state change
		// together.
		setEnable(value);
	}

	@Override
	public void setEnable(boolean enabled)
	{
		isEnable = enabled;
		super.setEnable(enabled);
	}

	@Override
	public boolean getEnabled()
	{
		return isEnable;
	}

	public boolean isEnabled()
	{
		return isEnable;
	}

	@Override
	public void setVisible(boolean value)
	{
		isVisible = value;
		super.setVisible(value);
	}

	@Override
	public boolean getVisible()
	{
		return isVisible;
	}

	@Override
	public void setStyle(String value)
	{
		setInlineStyle(value);
		cssStyle = value;
	}

	@Override
	public String getStyle()
	{
		return cssStyle;
	}

	public void setCaption(String caption)
	{
		setLabel(caption);
	}

	/**
	 * The font must not be null; its CSS replaces the inline style, but cssStyle is not updated,
	 * so getStyle still returns the last setStyle value.
	 */
	public void setCaption(String caption, Font font)
	{
		setLabel(caption);
		setInlineStyle(font.getCssText());
	}

	public void setFont(Font font)
	{
		setInlineStyle(font.getCssText());
	}

	@Override
	public void setFocus()
	{
		focus();
	}

	/**
	 * Stores the format and applies it as a mask with no placeholder, so MASK_MERGE_VALUE also
	 * applies here.
	 */
	public void setDisplayFormat(String format)
	{
		displayFormat = format;
		setMask(format);
	}

	@Override
	public void setCustomStyle(String value)
	{
		setStyle(value);
	}

	@Override
	public Object getFieldValue()
	{
		return getValue();
	}

	@Override
	public void setFieldValue(Object value)
	{
		// A non-String value throws ClassCastException here.
		setValue((String) value);
	}

	@Override
	public void forceValue(Object value)
	{
		// The adapted value is given to InputsHack as both of the two value arguments; the
		// helper's setValue is not called here, unlike in the setValue overloads.
		value = this.adaptValue(value);
		InputsHack.forceRawValue(this, value, value, null);
	}

	@Override
	public void setColumn(DataStoreBuffer ds, int columnNo)
	{
		formImpl.bindColumn(ds, columnNo);
	}

	@Override
	public void setColumn(DataStoreBuffer ds, String columnName)
	{
		formImpl.bindColumn(ds, columnName);
	}

	@Override
	public int getColumnNumber()
	{
		return formImpl.getColumnNumber();
	}

	@Override
	public DataStoreBuffer getBoundDataStore()
	{
		return formImpl.getBoundDataStore();
	}

	@Override
	public void setValue(String text)
	{
		// Uses row -1 and the bound column number, through the three-argument overload.
		setValue(text, -1, formImpl.getColumnNumber());
	}

	@Override
	public void setValue(String value, int rowNo)
	{
		// The helper is written before the base input, so the bound store and the displayed text
		// receive the same value.
		formImpl.setValue(value, rowNo, formImpl.getColumnNumber());
		super.setValue(value);
	}

	@Override
	public void setValue(String value, int rowNo, int colNo)
	{
		formImpl.setValue(value, rowNo, colNo);
		super.setValue(value);
	}

	@Override
	public void addValueChangedListener(ValueChangedListener l)
	{
		formImpl.addValueChangedListener(l);
	}

	@Override
	public void removeValueChangedListener(ValueChangedListener l)
	{
		formImpl.removeValueChangedListener(l);
	}

	@Override
	public String getValue()
	{
		return getValue(-1);
	}

	@Override
	public String getValue(int rowNo)
	{
		// Copying the base text into the helper's cache first makes user edits visible to the
		// helper before it returns the value for rowNo; getValue() asks for row -1.
		String v = super.getValue();
		formImpl.updateCacheValue(v);
		return formImpl.getValue(rowNo);
	}

	@Override
	public void setMaxLength(int len)
	{
		maxLength = len;
		super.setMaxLength(len);
	}

	@Override
	public int getMaxLength()
	{
		return maxLength;
	}

	@Override
	public boolean getReadOnly()
	{
		return isReadOnly;
	}

	@Override
	public void setReadOnly(boolean readOnly)
	{
		isReadOnly = readOnly;
		super.setReadOnly(readOnly);
	}

	@Override
	public String getTheme()
	{
		return theme;
	}

	@Override
	public void setTheme(String theme)
	{
		this.theme = theme;
		// The theme is applied through a fresh Attributes object on which only the theme is set.
		Attributes attrs = new Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}

	@Override
	public void setChangeListener(IChangeListener listener)
	{
		// Uses the DEFAULT event type; the two-argument overload lets the caller choose one.
		setChangeListener(listener, PeComponent.EventType.DEFAULT);
	}

	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType)
	{
		formImpl.setChangeListener(listener, eventType);
	}

	@Override
	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
		// The listener is wrapped together with the key codes it should respond to.
		PerformerListenerAdapter.InputKeyUp.wrap(this, listener, keys, PeComponent.EventType.DEFAULT);
	}

	public void setOnKeyUpListener(int[] keys, KeyUpListener listener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputKeyUp.wrap(this, listener, keys, eventType);
	}

	@Override
	public void setExitListener(IExitListener exitListener) {
		PerformerListenerAdapter.InputExitFocus.wrap(this, exitListener, PeComponent.EventType.DEFAULT);
	}

	public void setExitListener(IExitListener exitListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputExitFocus.wrap(this, exitListener, eventType);
	}

	@Override
	public void setFocusListener(IFocusListener focusListener) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener, PeComponent.EventType.DEFAULT);
	}

	public void setFocusListener(IFocusListener focusListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener, eventType);
	}

	@Override
	public String valueToString(Object value) {
		// A null value gives null rather than the text "null" that String.valueOf would return.
		if (value != null) {
			return String.valueOf(value);
		}
		return null;
	}

}
