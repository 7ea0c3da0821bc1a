/*
 * Label widget that can act as a form field. Its field value is the label text, and a null value
 * is written as empty text. It also keeps layout data and a visibility flag alongside the base
 * label. The public constructors build label attributes with the text, plus optionally an alias
 * and an inline style from a Font, and hand them to the protected constructor.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeLabel;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.events.IButtonClickListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.IFormField;

/**
 * 
 * Classe pra tratar Label
 * 
 *
 */
public class Text extends PeLabel implements HasLayoutData,  
                                                IFormField{

	private static final long serialVersionUID = 1L;
	Object layoutData;
	/**
	 * Set only from the constructor attributes; getText asks the label.
	 */
	private String _text;
	private boolean isVisible;
	
	@SuppressWarnings("unused")
	private HtmlPage page;
	
	public Text(HtmlPage page,String text){
		this(page,new PeLabel.Attributes(){
			private static final long serialVersionUID = 1L;
		{
			setText(text);
		}});
	}
	
	public Text(String text, HtmlPage page){
		this(page,new PeLabel.Attributes(){
			private static final long serialVersionUID = 1L;
		{
			setText(text);
		}});
	}
	
	/**
	 * font must not be null, because its CSS text is read in the initializer to become the inline
	 * style.
	 */
	public Text(String name,String text, Font font, HtmlPage page){
		this(page,new PeLabel.Attributes(){
			private static final long serialVersionUID = 1L;
		{
			setAlias(name);
			setText(text);
			setInlineStyle(font.getCssText());
		}});
	}

	public Text(String name,String text,HtmlPage page){
		this(page,new PeLabel.Attributes(){
			private static final long serialVersionUID = 1L;
		{
			setAlias(name);
			setText(text);
		}});
	}

	protected Text(HtmlPage page, Attributes attrs){
		super(attrs);
		this.page = page;
		// With null attributes the label counts as visible and _text stays null.
		if (attrs != null) {
			this._text = attrs.getText();
			this.isVisible = attrs.isVisible();
		}else{
			this.isVisible = true;
		}
	}

	public void setOnClick(IButtonClickListener listener) {
		// Clicks default to EventType.WAIT here, and the two-argument overload lets callers choose
		// another type.
		PerformerListenerAdapter.LabelClick.wrap(this, listener, PeComponent.EventType.WAIT);
	}
	
	public void setOnClick(IButtonClickListener listener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.LabelClick.wrap(this, listener, eventType);
	}
	
	public void setLayoutData(Object data) {
		this.layoutData = data;

	}

	public Object getLayoutData() {
		return this.layoutData;
	}

	public void setStyle(String style){
		this.setInlineStyle(style);
	}
	
	public String getText(){
		return super.getText();
	}

	public void setFont(Font font) {
		
		this.setInlineStyle(font.getCssText());
		
	}
	
	/**
	 * Returns the mirror field set by the constructor and setVisible, not a value read from the
	 * base label.
	 */
	public boolean getVisible(){
		return this.isVisible;
	}
	
	public void setVisible(boolean value){
		this.isVisible = value;
		super.setVisible(value);
	}

	public Object getFieldValue() {
		return this.getText();
	}
	
	public void setCustomStyle(String cssText) {
		this.setInlineStyle(cssText);
	}
	

    public void setFieldValue(Object value) {
       // null becomes the empty string, and any other value uses toString, so 42 is shown as "42".
       this.setText(value==null ? "" : value.toString());
    }
    
    public void forceValue(Object value) {
        this.setText(value==null ? "" : value.toString());
     }
    
    /**
     * Unlike setFieldValue and forceValue, a null value gives null here instead of the empty
     * string.
     */
    public String valueToString(Object value){
        if(value != null){
            return String.valueOf(value);
        }else{
            return null;
        }
    }

}
