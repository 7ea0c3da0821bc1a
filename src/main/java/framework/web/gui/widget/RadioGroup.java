/*
 * Radio-button group input that adds form-field behaviour on top of the base component.
 * Visibility, enabled, read-only and theme are mirrored in fields taken from the constructor
 * attributes. The getters return those fields, and the setters update both the field and the base
 * component. Binding to a DataStoreBuffer column, change listeners and row-based reads and writes
 * go through an HtmlFormComponentImpl created in the constructor and destroyed in onDestroyed.
 * Key-up, exit and focus listeners are attached through PerformerListenerAdapter wrappers.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.inputs.PeRadioGroupInput;
import com.lantanor.faces.structs.PeHorizontalAlignment;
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
 * 
 * Classe que representa um grupo de opções (radio).
 * 
 *
 */
public class RadioGroup extends PeRadioGroupInput implements HtmlComponent, 
                                                                    HasLayoutData, 
                                                                    IFormField,
                                                                    HtmlFormComponent<Object>,
                                                                    IInputAdapter{
	private static final long serialVersionUID = 1L;
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	
	/**
	 * Caption positions accepted by setCaptionLayout and setCaption. captionLayoutToAlignment
	 * turns them into title alignments.
	 */
	public static final int CAPTIONS_ON_LEFT = 0;
	public static final int CAPTIONS_ON_RIGHT = 1;
	public static final int CAPTIONS_ON_TOP = 2;

	private boolean isReadOnly;
	private boolean isEnable;
	private boolean isVisible;
	private String theme;
	private Object layoutData;
	private HtmlFormComponentImpl formImpl;
	
	
	
	public RadioGroup(String name, HtmlPage page){
		// The anonymous Attributes subclass sets the alias in its initializer, so the alias is
		// already in place when the main constructor reads the attributes.
		this(page, new Attributes(){
			private static final long serialVersionUID = 1L;
			{
				setAlias(name);
			}
		});
	}
	
	public RadioGroup(HtmlPage page, Attributes attrs){
		super(attrs);
		// With null attributes the mirrors default to visible, enabled and editable, and theme
		// stays null.
		if (attrs != null) {
			this.isVisible = attrs.isVisible();
			this.isEnable = attrs.isEnabled();
			this.isReadOnly = attrs.getReadOnly();
			this.theme = attrs.getTheme();
		}else{
			this.isVisible = true;
			this.isEnable=true;
			this.isReadOnly = false;
		}
		// formImpl receives this component as both arguments, and every data-binding method below
		// delegates to it.
		formImpl = new HtmlFormComponentImpl(this, this);
	}
	
	/* (non-Javadoc)
	 * @see com.lantanor.faces.PeComponent#onDestroyed()
	 */
	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		formImpl.destroy();
	}
	
	public void setCaptionLayout( int layout){
		PeHorizontalAlignment titleAlign = captionLayoutToAlignment( layout);
		super.setTitleAlign( titleAlign);
	}

	public void setCaption(String caption) {
		// Passes -1, which matches no caption constant, so the title gets a null alignment.
		this.setCaption(caption,-1);

	}

	public void setCaption(String caption, int align) {
		PeHorizontalAlignment titleAlign = captionLayoutToAlignment( align);
		super.setTitle(caption, titleAlign);
	}

	/**
	 * 
	 * Metodo para adicionar um opção no grupo
	 * 
	 * @param value
	 */
	public void addOption(String  value){
		this.addOption(null, value);
	}

	/**
	 * Maps caption codes to alignments: CAPTIONS_ON_LEFT to ALIGN_LEFT, CAPTIONS_ON_RIGHT to
	 * ALIGN_RIGHT and CAPTIONS_ON_TOP to ALIGN_CENTER. Any other value, such as -1, gives null.
	 */
	private static PeHorizontalAlignment captionLayoutToAlignment( int layout){
		PeHorizontalAlignment titleAlign = null;
		switch (layout) {
		case CAPTIONS_ON_LEFT:
			titleAlign = PeHorizontalAlignment.ALIGN_LEFT;
			break;
		case CAPTIONS_ON_RIGHT:
			titleAlign = PeHorizontalAlignment.ALIGN_RIGHT;
			break;
		case CAPTIONS_ON_TOP:
			titleAlign = PeHorizontalAlignment.ALIGN_CENTER;
			break;
		}
		return titleAlign;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		// The mirror field is set before the base call, and getReadOnly reads only the field.
		this.isReadOnly = readOnly;
		super.setReadOnly(readOnly);
	}

	@Override
	public boolean getReadOnly() {
		return this.isReadOnly;
	}




	public void setFocus() {
		this.focus();
	}
	
	@Override
	public Object getLayoutData() {
		return this.layoutData;
	}

	@Override
	public void setLayoutData(Object data) {
		this.layoutData = data;
	}

	
    /**
     * forceValue calls the superclass setValue directly, so a subclass override of setValue is
     * skipped. setFieldValue below goes through the overridable setValue instead. Both pass the
     * value through adaptValue first.
     */
    public void forceValue(Object value){
    	value = this.adaptValue(value);
        super.setValue(value);
    }

    public Object getFieldValue(){
        return getValue();
    }
    
    public void setCustomStyle(String value) {
    	
    	this.setInlineStyle(value);
    }

    public void setFieldValue(Object value) {
    	
    	this.setValue(this.adaptValue(value));
    }

    /**
     * null gives null rather than "null", and any other value gives String.valueOf, so 5 gives
     * "5".
     */
    public String valueToString(Object value){
        if(value != null){
            return String.valueOf(value);
        }else{
            return null;
        }
    }

	@Override
	public boolean getEnabled() {
		return this.isEnable;
	}
	
	/**
	 * getEnabled and isEnabled both return the mirror field, not a value read from the base
	 * component.
	 */
	public boolean isEnabled() {
        return this.isEnable;
    }

	@Override
	public String getTheme() {
		return this.theme;
	}

	@Override
	public boolean getVisible() {
		return this.isVisible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.isVisible = visible;
		super.setVisible(visible);
		
	}

	
	@Override
	public void setEnabled(boolean enabled) {
		 // setEnabled and setEnable share one path, so the mirror and the base component stay in
		 // step whichever name is called.
		 this.setEnable(enabled);
		
	}

	@Override
	public void setEnable(boolean enabled) {
		this.isEnable = enabled;
		super.setEnable(enabled);
	}
	
	@Override
	public void setTheme(String theme) {
		// The theme is only stored here and is not passed to the base component.
		this.theme = theme;
	}

	@Override
	public void addValueChangedListener(ValueChangedListener l) {
		this.formImpl.addValueChangedListener(l);
		
	}

	@Override
	public DataStoreBuffer getBoundDataStore() {
		return this.formImpl.getBoundDataStore();
	}

	@Override
	public int getColumnNumber() {
		return this.formImpl.getColumnNumber();
	}

	@Override
	public Object getValue() {
		// When a store is bound, the value comes from the bound column of that store. Otherwise it
		// comes from the radio group itself.
		DataStoreBuffer ds = this.formImpl.getBoundDataStore();
		if (ds != null)
			return ds.getAny(this.formImpl.getColumnNumber());
		else
			return super.getValue();
	}

	@Override
	public String getValue(int rowNo) {
		// The component's current string value is handed to formImpl before the row is read, so
		// its cache is updated on every call.
		String v = super.getStringValue();
		this.formImpl.updateCacheValue(v);
		return this.formImpl.getValue(rowNo);
	}


	@Override
	public void removeValueChangedListener(ValueChangedListener l) {
		this.formImpl.removeValueChangedListener(l);
		
	}

	@Override
	public void setColumn(DataStoreBuffer ds, int columnNo) {
		this.formImpl.bindColumn(ds, columnNo);
		
	}

	@Override
	public void setColumn(DataStoreBuffer ds, String columnName) {
		this.formImpl.bindColumn(ds, columnName);
		
	}

	@Override
	public void setValue(String value, int rowNo) {
		// The store is written first, then the component is given the same value. The row is used
		// only for the store.
		this.formImpl.setValue(value, rowNo);
		this.setValue(value);
		
	}

	@Override
	public void setValue(String value, int rowNo, int colNo) {
		this.formImpl.setValue(value, rowNo, colNo);
		this.setValue(value);
		
	}

	@Override
	public void setChangeListener(IChangeListener listener) {
		// Change listeners default to EventType.DEFAULT, as do the key-up, exit and focus wrappers
		// below.
		this.setChangeListener( listener, PeComponent.EventType.DEFAULT);
	}
	
	/**
	 * 
	 * Método para setar o listener sobre o evento de alteração do componente
	 * 
	 * @param listener
	 * @param eventType
	 */
	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType) {
		this.formImpl.setChangeListener(listener, eventType);
	}
	
	@Override
	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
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
