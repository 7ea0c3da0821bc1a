/*
 * Wraps the PeMemoInput multi-line text input so it can act as a bound form field. A
 * HtmlFormComponentImpl created in the constructor holds the data-store binding, a cached value
 * and the value-changed and change listeners, and value reads and writes pass through it as well
 * as through the base input. The setters record enabled, visible, read-only, theme and custom
 * style in fields before calling the base, and the getters answer from these copies. Key-up, exit
 * and focus listeners are attached through PerformerListenerAdapter wrappers, using the DEFAULT
 * event type unless another is given.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.inputs.InputsHack;
import com.lantanor.faces.inputs.PeMemoInput;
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
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;

/**
 * TextMemo based on {@link com.lantanor.faces.inputs.PeMemoInput PeMemoInput}
 */
public class TextMemo extends PeMemoInput implements HtmlComponent, HasLayoutData, IFormField, HtmlFormComponent<String>, IInputAdapter {

	private static final long     serialVersionUID = 1L;

	/**
	 * Stored and returned unchanged; this class never reads it.
	 */
	private Object                layoutData;
	
	/**
	 * Created once in the constructor and destroyed in onDestroyed.
	 */
	private HtmlFormComponentImpl formImpl;
	
	private boolean               isEnable;

	private boolean               isVisible;

	private boolean               isReadOnly;

	private String                theme;

	/**
	 * Holds only the text given to setCustomStyle; setStyle and setCaption change the inline style
	 * without updating it.
	 */
	private String                CSSStyle;
	
	public TextMemo(HtmlPage p) {
		this(p,
			new PeMemoInput.Attributes());
	}
	
	public TextMemo(final String name, HtmlPage p) {
		this(p, 
				new PeMemoInput.Attributes() {
			
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
			}
		});
	}
	
	public TextMemo(final String name, final String theme, HtmlPage p)
	{
		this(p, 
			new PeMemoInput.Attributes() {
				
				private static final long serialVersionUID = 1L;

				{
					setAlias(name);
					setTheme(theme);
				}
			});
	}

	/**
	 * Seeds the cached flags from the attributes so the getters agree with the base from the
	 * start. With null attributes they default to visible, enabled and editable, and the theme
	 * stays null. formImpl is built last; setValue, getValue, the column bindings and the listener
	 * methods all rely on it.
	 */
	protected  TextMemo(HtmlPage p, PeMemoInput.Attributes attrs) {
		super(attrs);
		if (attrs != null) {
			isVisible = attrs.isVisible();
			isEnable = attrs.isEnabled();
			isReadOnly = attrs.getReadOnly();
			theme = attrs.getTheme();
		} else {
			isVisible = true;
			isEnable = true;
			isReadOnly = false;
		}
		formImpl = new HtmlFormComponentImpl(this, this);
	}

	@Override
	protected void onDestroyed() {
        super.onDestroyed();
        // formImpl cannot be null here because the constructor always assigns it.
        formImpl.destroy();
	}
	
	public void setCaption(String caption) {
		setCaption(caption, null);
	}

	/**
	 * A null font leaves the inline style alone; otherwise the font's CSS text is passed to
	 * setInlineStyle.
	 */
	public void setCaption(String caption, Font font) {
		setLabel(caption);
		if (font != null)
			setInlineStyle(font.getCssText());
	}

	public void setStyle(String style) {
		setInlineStyle(style);
	}

	@Override
	public void setLayoutData(Object data) {
		layoutData = data;
	}

	@Override
	public Object getLayoutData() {
		return layoutData;
	}

	@Override
	public void setFocus() {
		focus();
	}
 
	@Override
	public void setEnabled(boolean value) {
		setEnable(value);
	}
 
	@Override
	public void setEnable(boolean enabled){
		// setEnabled routes here, so both entry points update the cached flag before the base
		// input.
		isEnable = enabled;
		super.setEnable(enabled);
	}

	@Override
	public boolean getEnabled() {
		return isEnable;
	}
	
	/**
	 * Alias of {@link #getEnabled()}.
	 * 
	 * @return boolean
	 */
	public boolean isEnabled() {
		return isEnable;
	}
	
	@Override
	public boolean getVisible() {
		return isVisible;
	}
	
	@Override
	public void setReadOnly(boolean readOnly) {
		isReadOnly = readOnly;
		super.setReadOnly(readOnly);
	}

	@Override
	public boolean getReadOnly() {
		return isReadOnly;
	}

	@Override
	public void setCustomStyle(String cssText) {
		CSSStyle = cssText;
		super.setInlineStyle(cssText);
	}

	public String getStyle() {
		return CSSStyle;
	}
	
	@Override
	public void setFieldValue(Object value) {
		// The cast requires adaptValue to yield a String or null, or a ClassCastException is
		// thrown; the value then reaches formImpl through the row-aware setValue.
		setValue((String) adaptValue(value));
	}

	@Override
	public String valueToString(Object value) {
		// Gives null for null rather than the text "null" that String.valueOf would produce.
		if (value != null)
			return String.valueOf(value);
		return null;
	}
	
	@Override
	public Object getFieldValue() {
		// Reads the base input directly, skipping the formImpl cache that getValue refreshes.
		return super.getValue();
	}

	@Override
	public void forceValue(Object value) {
		// Unlike setValue, formImpl is not given the value here; the adapted value is passed as
		// both value arguments.
		value = adaptValue(value);
		InputsHack.forceRawValue(this, value, value, null);
	}

	
	@Override
	public void setColumn(DataStoreBuffer ds, int columnNo) {
		formImpl.bindColumn(ds, columnNo);
	}

	@Override
	public void setColumn(DataStoreBuffer ds, String columnName) {
		formImpl.bindColumn(ds, columnName);
	}

	@Override
	public int getColumnNumber() {
		return formImpl.getColumnNumber();
	}

	@Override
	public DataStoreBuffer getBoundDataStore() {
		return formImpl.getBoundDataStore();
	}

	@Override
	public void setValue(String text) {
		// Uses -1 as the row number, the same default that getValue passes.
		setValue(text, -1);
	}

	@Override
	public void setValue(String value, int rowNo) {
		// formImpl gets the value and row first, then the base input shows it; both overloads keep
		// this order.
		formImpl.setValue(value, rowNo);
		super.setValue(value);
	}
	
	@Override
	public void setValue(String value, int rowNo, int colNo) {
		formImpl.setValue(value, rowNo, colNo);
		super.setValue(value);
	}

	public void setMaxLength(int maxlength) {
		// setAttributes receives a new attributes object carrying only the max length.
		PeMemoInput.Attributes attrs = new  PeMemoInput.Attributes();
                attrs.setMaxLength(maxlength);
                setAttributes(attrs);

	}

	@Override
	public void addValueChangedListener(ValueChangedListener l) {
		formImpl.addValueChangedListener(l);
	}
	
	@Override
	public void removeValueChangedListener(ValueChangedListener l) {
		formImpl.removeValueChangedListener(l);
	}

	@Override
	public String getValue() {
		return getValue(-1);
	}

	@Override
	public String getValue(int rowNo) {
		// The base input holds what was typed, so its text is copied into the formImpl cache
		// before formImpl resolves the row, letting the lookup see the current text.
		String v = super.getValue();
		formImpl.updateCacheValue(v);
		return formImpl.getValue(rowNo);
	}

	@Override
	public String getTheme() {
		return theme;
	}

	@Override
	public void setVisible(boolean value) {
		this.isVisible = value;
		super.setVisible(isVisible);
	}

	@Override
	public void setTheme(String theme) {
		// The field is set first so getTheme answers at once; the base receives a new attributes
		// object carrying only the theme.
		this.theme = theme;
		PeMemoInput.Attributes attrs = new  PeMemoInput.Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}

	@Override
	public final void setChangeListener(IChangeListener listener) {
		// Final, so the default form always goes through the two-argument overload, where
		// formImpl, not the base input, keeps the listener.
		setChangeListener(listener, PeComponent.EventType.DEFAULT);

	}
	
	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType) {
		formImpl.setChangeListener(listener, eventType);
	}
    
	@Override
	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
		// The wrapper attaches the listener to this input for the given key codes; the overload
		// below takes an explicit event type.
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
}
