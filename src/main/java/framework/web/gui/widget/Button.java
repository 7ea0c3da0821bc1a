package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeMessages;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.PeWidgetHelper;
import com.lantanor.faces.structs.PeInlineStyle;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlPage;
import com.mirario.html.events.SubmitEvent;
import com.mirario.html.events.SubmitListener;

import framework.web.gui.widget.events.IButtonClickListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <b>Title:</b> SISG - Componentes<br>
 * <b>Description:</b> Botoes de acao do framework <br>
 */
@SuppressWarnings("deprecation")
public class Button extends PeWidget<Button.Attributes> implements HtmlComponent, HasLayoutData {
	
	/**
	 * SVId
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Evento do botao
	 */
	public static final Integer CLICK = 0x00000001;
	
	/**
	 * Data
	 */
	private Object layoutData;
	
	
    /**
     * Atributo de visibilidade
     */
    private boolean isVisible;


    /**
     * Atributo de habilitacao
     */
    private boolean isEnable;
    
    
	/**
	 * Atributo Diplay Name
	 */
	private String _displayName;
	
	/**
	 * Atributo Background Color
	 */
	private String _bgColor;

    /**
     * Atributo Font Style
     */
    private PeInlineStyle _fontStyle;

    /**
     * Atributo Theme
     */
    private String _theme;
	
	
    /**
     * Lista de listeners
     */
    private List<SubmitListener> _listeners;

	/**
	 * Referencia para a pagina
	 */
	private HtmlPage _page;
	
	
	
	/**
	 * Atributos
	 */
	static class Attributes extends PeWidget.Attributes {
		
		/**
		 * SVId
		 */
		private static final long serialVersionUID = 1L;

		
		/**
		 * Dica de texto
		 */
		String hint;
		
	
		/**
		 * Text da label
		 */
		String html;
		

		
		/**
		 * Change the value.
		 * 
		 * @param html the text to set
		 */
		public void setHTML(String html) {
			this.html = html;
		}
		

		
		/**
		 * Define a dica de texto
		 * 
		 * @param hint
		 */
		public void setHint(String hint) {
			this.hint = hint;
		}

		

		
		/**
		 * Write data.
		 * 
		 * @param data
		 */
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			
			// Write
			if (html != null) {
				data.put("html", html);
			}

			// Write
			if (hint != null) {
				data.put("hint", hint);
			}
		}
		
		
	}

	
	
	/**
	 * Construtor da classe Button
	 * 
     * @param name nome do botao
     * @param dispName label do botao
     * @param p aplicacao relacionada ao botao
	 */
	public Button(String name, String dispName, HtmlPage p) {
		// The initializer of the anonymous subclass sets alias and label before the widget is
		// built from these attributes. getDisplayName stays null until setDisplayName is called.
		this(p, new Attributes() {
			/**
			 * SVId
			 */
			private static final long serialVersionUID = 1L;
			{
				setAlias(name);
				setHTML(dispName);
			}
		});
	}
		

	/**
	 * Construtor interno
	 * 
	 * @param p
	 * @param attrs
	 */
	protected Button(HtmlPage p, Attributes attrs) {
		super(attrs);
		_page = p;
		
		// Adjust
		if (attrs != null) {
			// The local flags mirror the attributes. With null attributes the button starts
			// visible and enabled.
			isVisible = attrs.isVisible();
			isEnable  = attrs.isEnabled();
		} else {
			isVisible = true;
			isEnable  = true;
		}
		// Every button gets the CLICK handler that passes clicks on to the submit listeners, so
		// addSubmitListener needs no further wiring.
		addEventListener(CLICK, new SubmitHandler());
	}

	
	/**
	 * Destruir o botao
	 */
	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		// With the list gone, later clicks reach no submit listener.
		_listeners = null;
	}

	
	/**
	 * Factory
	 */
	@Override
	protected void create(Attributes attrs) {

		// Creates the client widget of type AButton from the current attributes.
		PeWidgetHelper.response(this).pushNew(getId(), "AButton", attrs);
		
	}
	
	
	/**
	 * Retorna a pagina
	 * 
	 * @return
	 */
	public HtmlPage getPage() {
		return _page;
	}
	
	/**
	 * Define a acao do botao
	 * 
	 * @param listener the listener to set
	 */
	public void setOnClick(final IButtonClickListener listener) {
		PerformerListenerAdapter.ButtonClick.wrap(this, listener, PeComponent.EventType.WAIT);
	}
	
	
	/**
	 * Define a acao do botao
	 * 
	 * @param listener the listener to set
	 * @param eventType the eventual web execution types wich were supported.
	 */
	public void setOnClick(final IButtonClickListener listener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.ButtonClick.wrap(this, listener, eventType);
	}
	
	
	/**
	 * Define um listener
	 * @param l
	 */
	public void addSubmitListener(SubmitListener l){
		
		// Listeners are compared by identity, so one instance is kept once, while equal but
		// distinct instances are both kept. They run in list order.
		if(_listeners == null) {
			_listeners = new ArrayList<SubmitListener>();
		}
		
        for(int i=0;i<_listeners.size();i++){
        	SubmitListener comp = _listeners.get(i);
            if(comp == l){
                return;
            }
        }
        
        // Add
        _listeners.add(l);
    }
    
	/**
	 * Define um listener
	 * @param l
	 */
    public void insertSubmitListener(SubmitListener l){
		if(_listeners == null) {
			_listeners = new ArrayList<SubmitListener>();
		}
        for(int i=0;i<_listeners.size();i++){
            SubmitListener comp = _listeners.get(i);
            if(comp == l){
                return;
            }
        }
		// Put at the front, so it runs before the listeners already registered.
		_listeners.add(0, l);
    }

    /**
     * Remove o listener
     * @param l
     */
    public void removeSubmitListener(SubmitListener l){
		if(_listeners == null) {
			return;
		}
		
        // Removes the first match by identity. If the listener is absent, nothing changes.
        for(int i=0;i<_listeners.size();i++){
        	SubmitListener comp = _listeners.get(i);
            if(comp == l){
                _listeners.remove(i);
                return;
            }
        }
    }
    

	/**
	 * Define um estilo de centralizacao
	 * 
	 * @param center
	 */
	public void setCenter(boolean center) {
		PeWidgetHelper.response(this).push(getId(), "center", center);
	}

	
	/**
	 * Define o label do botao
	 * 
	 * @param display 
	 */
	public void setDisplayName(String display) {

		// Atribui
		_displayName = display;
		
		// Propaga
		PeWidgetHelper.response(this).push(getId(), "html", display);
	}

	
	/**
	 * Retorna o label
	 * 
	 * @return String - label do botao
	 */
	public String getDisplayName () {
		
		// Verifica
		return this._displayName;
		
	}

	
	/**
	 * Define a cor de fundo do botao
	 * 
	 * @param color
	 */
	public void setButtonBgColor(String color) {
		
		// Atribui
		_bgColor = color;
		
		// Propaga
		PeWidgetHelper.response(this).push(getId(), "bgcolor", color);
	}

	
	/**
	 * Retorna a cor de fundo
	 * 
	 * @return string - cor de fundo
	 */
	public String getButtonBgColor () {
		
		// Verifica
		return this._bgColor;
		
	}


    /**
     * Define o estilo css inline
     */
    @Override
    public void setInlineStyle(PeInlineStyle inlineStyle) {
        super.setInlineStyle(inlineStyle);
        // Kept so getButtonFontStyle can return the style as text. It is null until a style is set
        // through this method.
        this._fontStyle = inlineStyle;
    }

    /**
     * Define o estilo da fonte
     * @param style style to put
     */
    public void setButtonFontStyle(String style) {
        this.setInlineStyle(style);
    }


    /**
     * Retorna o estilo da fonte
     * @return return the font style name
     */
    public String getButtonFontStyle () {
        return this._fontStyle != null ? this._fontStyle.toString() : null;
    }


    /**
     * Define o layout
     * 
     * @param data O layout
     */
    @Override
    public void setLayoutData(Object data) {
        this.layoutData = data;
    }


    /**
     * Retorna o layout 
     */
    @Override
    public Object getLayoutData() {
        return this.layoutData;
    }


    /**
     * Valor de habilitacao
     */
    @Override
    public void setEnabled(boolean value){
       setEnable(value);
    }

    /**
     * @see PeWidget#setEnabled(boolean)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setEnable(boolean enabled) {
        this.isEnable = enabled;
        // The local flag is set first, so getEnabled and isEnabled report the new value.
        super.setEnable(enabled);
    }

    /**
     * Valor de habilitacao
     */
    @Override
    public boolean getEnabled(){
        return this.isEnable;
    }

    /**
     * Valor atual de habilitacao
     */
    public boolean isEnabled() {
        return this.isEnable;
    }


    /**
     * Define o estilo
     */
    @Override
    public void setTheme(String theme) {
        // A fresh attributes object carries only the theme.
        Attributes attrs = new Attributes();
        attrs.setTheme(theme);
        setAttributes(attrs);
        this._theme = theme;
    }


    /**
     * Retorna o estilo
     * @return the theme
     */
    @Override
    public String getTheme() {
        return this._theme;
    }


	/**
	 * Retorna a informacao de visibilidade
	 * 
	 */
    @Override
    public boolean getVisible(){
        return this.isVisible;
    }
    

	/**
	 * Define a informacao de visibilidade
	 * 
	 * @param value valor da visibilidade 
	 */
    @Override
    public void setVisible(boolean value){
        // The local flag backs getVisible, so it reports the last value set here.
        this.isVisible = value;
        super.setVisible(value);
    }
    
    
    
	@Override
	public String getEventName(Integer eventID) {
		if (eventID.equals(CLICK)) return "click";
			return super.getEventName(eventID);
	}
	
    
	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		// selector is a bit mask. Any value with the CLICK bit (1) set, e.g. 3, dispatches a
		// click; any other value is dropped.
		if ((selector & CLICK) != 0) {
			IPeEventListener handler = getEventListener(CLICK);
				if (handler != null) {
					handler.handleEvent(new PeEventObject(this));
			}
		}
	}

	
    private class SubmitHandler implements IPeEventListener {
		private static final long serialVersionUID = 1L;

			@Override
			public void handleEvent(PeEventObject event) {
				// The list is null when no listener was ever added, or after onDestroyed.
				if(_listeners == null){
					return;
            	}
            	// One event object is shared by every listener of this click. The loop runs over a
            	// copy, so a listener may add or remove listeners while it handles the click.
            	SubmitEvent e = new SubmitEvent(getPage(), Button.this, "", "");
            	for(SubmitListener listener: new ArrayList<SubmitListener>(_listeners)) {
                	if(listener != null) {
						// A failing listener is logged and shown in an error dialog, then the loop
						// continues with the next listener. Null entries are skipped.
						try {
							listener.submitPerformed(e);
						} catch (Exception exn) {
							exn.printStackTrace();
							PeMessages.showDialog(PeFacesApplication.getInstance().getName(), "Ocorreu um erro não esperado", PeMessages.Icon.ERROR);
						}
            		}
            	}
            }
    }
	
}
