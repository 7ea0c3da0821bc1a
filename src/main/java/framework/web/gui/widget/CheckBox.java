/*
 * Wraps a check input so it can serve as a form field bound to a data store column. It keeps
 * visibility, enabled, read-only and theme in local fields, and routes binding, value-change
 * listeners and change listeners through an inner HtmlFormComponentImpl subclass, which fills null
 * bound cells with the undefined value on model changes. Values pass in and out through adaptValue
 * and valueToString, and the false value doubles as the undefined value. When a column is bound,
 * getValue reads the data store instead of the widget.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.inputs.InputsHack;
import com.lantanor.faces.inputs.PeCheckInput;
import com.lantanor.faces.inputs.PeInput;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlFormComponent;
import com.mirario.html.HtmlFormComponentImpl;
import com.mirario.html.HtmlPage;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStoreBuffer;
import com.mirario.sql.ModelChangedEvent;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;

public class CheckBox extends PeCheckInput implements HasLayoutData, IFormField, HtmlFormComponent<Boolean>, HtmlComponent, IInputAdapter {
	
	private static final long serialVersionUID = 1L;
	
	private Object layoutData;
	/**
	 * Local copies of the state, so the getters answer without asking the superclass.
	 */
	private boolean isVisible;	
	private boolean isEnable;
	private boolean isReadOnly;	
	private String theme;	
	private HtmlPage page;	
	private HtmlFormComponentImpl formImpl;
	
	public CheckBox(final String name, HtmlPage p, final String caption, final String trueValue, final String falseValue) {
		this(p, new Attributes() {
			private static final long serialVersionUID = 1L; 
			{
				setAlias(name);
				setLabel(caption);
				setTrueValue(trueValue);
				setFalseValue(falseValue);
				// The undefined value equals the false value, so an unset box maps to the false
				// text.
				setUndefinedValue(falseValue);
			}
		});		
	}

	public CheckBox(final String name, HtmlPage p, final String trueValue, final String falseValue) {
		this(p, new Attributes() {
			private static final long serialVersionUID = 1L; 
			{
				setAlias(name);
				setTrueValue(trueValue);
				setFalseValue(falseValue);
				setUndefinedValue(falseValue);				
			}
		});		
	}
	
	public CheckBox(final String name, final String theme, HtmlPage p, final String caption, final String trueValue, final String falseValue) {
		this(p, new Attributes() {
			private static final long serialVersionUID = 1L; 
			{
				setAlias(name);
				setLabel(caption);
				setTrueValue(trueValue);
				setFalseValue(falseValue);
				setUndefinedValue(falseValue);
				setTheme(theme);
			}
		});		
	}

	protected CheckBox(HtmlPage page, Attributes attrs) {
		super(attrs);
				
		this.page = page;
		
		// With null attributes the box defaults to visible, enabled and editable, and the theme
		// stays null.
		if(attrs != null) {
			isVisible = attrs.isVisible();
			isEnable = attrs.isEnabled();
			isReadOnly = attrs.getReadOnly();
			theme = attrs.getTheme();
		}
		else {
			isVisible = true;
			isEnable  = true;
			isReadOnly = false;
		}
		
		// Built after the fields are set; it receives this twice, once as the form field and once
		// as the input.
		formImpl = new HtmlFormComponentCheckImpl(this, this);
	}
	
	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		// formImpl belongs to this box and is released together with it.
		formImpl.destroy();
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
	
	public void setCaption(String caption) {
		setLabel(caption);		
	}
	
	public void setFalseValue(Object value) {
		super.setFalseValue(value);
		setUndefinedValue(value);//atribuindo o valor false tb ao undefined, assim nao deve ficar null
	}
	
	public Object getFieldValue() {
		return getValue();	
	}
	
	public void setCustomStyle( String cssText) {
		super.setInlineStyle(cssText);
	}
	
	public void setFieldValue(Object value) {
		// adaptValue converts the input first; setValue(Boolean) then pushes it to both formImpl
		// and the widget.
		setValue((Boolean)adaptValue(value));
	}
	
	public void forceValue(Object value) {
		value = adaptValue(value);
		// Writes the adapted value straight into the input, so formImpl.setValue is not called
		// here.
		InputsHack.forceRawValue(this, value, value, null);
	}
	 	
	//---------- INTERFACE HTMLFORMCOMPONENT
	
	public void setColumn(DataStoreBuffer ds, int columnNo) {
		formImpl.bindColumn(ds, columnNo);
	}
	
	public void setColumn(DataStoreBuffer ds, String columnName) {
		formImpl.bindColumn(ds, columnName);
	}
	
	public int getColumnNumber() {
		return formImpl.getColumnNumber();
	}
	
	public DataStoreBuffer getBoundDataStore() {
		return formImpl.getBoundDataStore();
	}
	
	public void setValue(Boolean value) {
		String textValue = null;
		
		if(value != null) {
			// The text is the configured true or false value; for example, with trueValue "S",
			// TRUE becomes "S".
			textValue = valueToString(value);
		}
		// formImpl gets the configured value first, with row -1. A null Boolean passes null text.
		formImpl.setValue(textValue, -1);
		super.setValue(value);
	}

	public void setValue(String value, int rowNo) {
		formImpl.setValue(value, rowNo);		
		// formImpl gets the raw text, while the widget gets it converted to a Boolean by
		// adaptValue.
		super.setValue((Boolean)adaptValue(value));
	}
	
	public void setValue(String value, int rowNo, int colNo) {
		formImpl.setValue(value, rowNo, colNo);
		super.setValue((Boolean)adaptValue(value));
	}

	public void addValueChangedListener(ValueChangedListener l) {
		formImpl.addValueChangedListener(l);
	}

	public void removeValueChangedListener(ValueChangedListener l) {
		formImpl.removeValueChangedListener(l);
	}
	
	public Boolean getValue() {
		Boolean v = super.getValue();
		DataStoreBuffer ds = formImpl.getBoundDataStore();
		
		if(ds != null) {
			// With a bound store, the store's value for the bound column replaces the widget's own
			// state.
			v = (Boolean)adaptValue(ds.getAny(formImpl.getColumnNumber())); 
		}
		return v;
	}
	
 	public String getValue(int rowNo) {
		// formImpl's cached text is refreshed from the widget before row rowNo is read: TRUE gives
		// "true" and null gives an empty string. Because this uses toString rather than
		// valueToString, the configured true and false texts do not apply here.
		Boolean v = super.getValue();
		if(v != null) {//atualizando o valor
			formImpl.updateCacheValue(v.toString());
		}
		else formImpl.updateCacheValue("");
		return formImpl.getValue(rowNo);
	}
	
	//---------- INTERFACE IInputAdapter

	public void setTheme(String theme) {
		this.theme = theme;
		// Fresh Attributes carrying only the theme are built and applied.
		Attributes attrs = new Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}
	
	public String getTheme() {
		return theme;
	}
	
	public void setVisible(boolean value) {				
		this.isVisible = value;
		super.setVisible(value);
	}
	
	public boolean getVisible() {
		return isVisible;
	}

	public void setEnabled(boolean value) {
		// Both setEnabled and setEnable end in setEnable, so isEnable and the widget stay in step.
		setEnable(value);		
	}

	public void setEnable(boolean enabled) {		
		this.isEnable = enabled;
		super.setEnable(enabled);		
	}

	public boolean getEnabled() {
		return isEnable;
	}
	
	public boolean isEnabled() {
		return this.isEnable;
	}

	public boolean getReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.isReadOnly = readOnly;
		super.setReadOnly(readOnly);
	}

	//----------- METHODS FROM TEXT INPUT

	public final void setChangeListener(IChangeListener listener) {
		setChangeListener(listener, PeComponent.EventType.DEFAULT);
	}

	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType) {
		formImpl.setChangeListener(listener, eventType);
	}	

	public void setOnKeyUpListener(int[] keys, KeyUpListener listener, PeComponent.EventType eventType) {
		// Key-up, exit and focus listeners are attached by wrapping this input with
		// PerformerListenerAdapter, not through formImpl.
		PerformerListenerAdapter.InputKeyUp.wrap(this, listener, keys, eventType);
	}

	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
		PerformerListenerAdapter.InputKeyUp.wrap(this, listener, keys, PeComponent.EventType.DEFAULT);
	}
	
	public void setExitListener(IExitListener exitListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputExitFocus.wrap(this, exitListener, eventType);
	}
	
	public void setExitListener(IExitListener exitListener) {
		PerformerListenerAdapter.InputExitFocus.wrap(this, exitListener, PeComponent.EventType.DEFAULT);
	}
	
	public void setFocusListener(IFocusListener focusListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener, eventType);
	}
	
	public void setFocusListener(IFocusListener focusListener) {
		PerformerListenerAdapter.InputFocus.wrap(this, focusListener, PeComponent.EventType.DEFAULT);
	}

	public void setFocus() {
		focus();
	}

@Override
public String valueToString(Object value) {	
	// Text is chosen in order: trueValue for TRUE, falseValue for FALSE or null, then the
	// Boolean's own text, and otherwise null. For example, with falseValue "N" a null input
	// returns "N"; with no falseValue, FALSE returns "false".
	Boolean booleanValue = (Boolean) adaptValue(value);
	
	
	if(booleanValue != null && booleanValue && trueValue != null) {
		return String.valueOf(trueValue);
	}
	else if(booleanValue != null && !booleanValue && falseValue != null) {
		return String.valueOf(falseValue);
	}
	else if(booleanValue == null && falseValue != null) {
		return String.valueOf(falseValue);
	}
	else if(booleanValue != null) {
		return String.valueOf(booleanValue);
	}
	else {
		return null;
	}
}
	
	//fills null column values in the bound datastore with the undefined value
	private class HtmlFormComponentCheckImpl extends HtmlFormComponentImpl {
		
		private static final long serialVersionUID = 1L;

		public HtmlFormComponentCheckImpl(IFormField field, PeInput<?> input) {
			super(field, input);
		}
		
		@SuppressWarnings("deprecation")
		protected void modelChanged(ModelChangedEvent event, int columnNo, IFormField field) {
			// The normal model update runs first. Then, only when a row is current (above -1) and
			// an undefined value is configured, a null cell in that row is replaced with
			// undefinedValue.
			super.modelChanged(event, columnNo, field);

			if(ds != null && ds.getRow() > -1 && CheckBox.this.undefinedValue != null) {
				Object dsValue = ds.getAny(ds.getRow(), columnNo);
				if(dsValue == null) {
					ds.setAny(ds.getRow(), columnNo, CheckBox.this.undefinedValue);
				}
			}
		}
	}
}
