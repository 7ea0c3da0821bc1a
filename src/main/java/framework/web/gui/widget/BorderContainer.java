package framework.web.gui.widget;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeHorizontalLayout;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.mirario.html.HtmlPage;

/**
 * Exemplos: <blockquote><pre>
 * Exemplo 1:
 * BorderContainer bc = new BorderContainer("key.group.esquerda.kit", this);
 * 		bc.setLeftComponent(txtKEY_GROUP_ESQUERDA_KIT);
 * 		Widget horizontalra = new Widget("ra", this);
 * 		horizontalra.setWidth("1");
 * 		horizontalra.setHeight("1");
 * 		horizontalra.setBackgroundColor(Widget.COLOR_BUTTONHILITE);
 * 		bc.setInnerComponent(horizontalra);
 *
 * Exemplo 2:
 * BorderContainer buscaKitBtn = new BorderContainer("key.kit.a.buscar", this);
 * 		buscaKitBtn.setInnerComponent(btnKEY_KIT_A_BUSCAR);
 *
 * </pre></blockquote> 
 */


public class BorderContainer extends PeComposite {
	/**
	 * Decoracao
	 */
	private Decoration decoration;
	
	/**
	 * Layout
	 */
	private PeHorizontalLayout layout;
	
	/**
	 * Componente à esquerda
	 */
	protected PeWidget<?> _leftComponent;
	
	/**
	 * Componente ao topo
	 */
	protected PeWidget<?> _topComponent;
	
	/**
	 * Componente à direita
	 */
	protected PeWidget<?> _rightComponent;
	
	/**
	 * Componente interno
	 */
	protected PeWidget<?> _innerComponent;
	
	/**
	 * Componente inferior
	 */
	protected PeWidget<?> _bottomComponent;
	
	/**
	 * Tipo de borda: DocGrid
	 */
	public static final int TYPE_GRID = 0;
	
	/**
	 * Tipo de borda: DocDialog
	 */
	public static final int TYPE_DIALOG = 1;
	
	/**
	 * Tipo de borda: grupo
	 */
	public static final int TYPE_GROUP = 2;
	
	/**
	 * Data
	 */
	private Object layoutData;
	
	
	/**
	 * Construtor com paginas
	 * @param name
	 * @param p
	 */
	public BorderContainer(String name, HtmlPage p) {
		// Only the name and overflow reach the configuration. This constructor always uses
		// Overflow.HIDDEN.
		this(createConfig(name, Overflow.HIDDEN));
	}
		
	
	/**
	 * Construtor parametrizado
	 * @param name
	 * @param p
	 * @param overflow
	 */
	public BorderContainer(String name, HtmlPage p, Overflow overflow){
		this(createConfig(name, overflow));
	}
	
	
	/**
	 * Construtor com configuracao
	 * 
	 * @param cfg
	 */
	private BorderContainer(Attributes cfg) {
		super(cfg);
		// The decoration is kept so setCaption and the side-component setters can change its title
		// later.
		decoration = cfg.getDecoration();
	}


	/**
	 * Create config
	 * 
	 * @param name
	 * @param overflow
	 */
	private static Attributes createConfig(String name, Overflow overflow) {
		
		Attributes cfg = new Attributes();
		// Starts as a group with an empty title aligned left. setCaption or a Text side component
		// fills it in.
		GroupDecoration decoration = new GroupDecoration("");
		decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_LEFT);

		cfg.setAlias(name);
		cfg.setOverflow(overflow);
		cfg.setDecoration(decoration);
		
		return cfg;
		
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
	public Object getLayoutData() {
		return this.layoutData;
	}


	/**
	 * Define o tipo
	 */
	public void setType(int type) {
		// TYPE_GRID and TYPE_DIALOG build the same window decoration. An unknown type changes
		// nothing. The new decoration replaces the field, so later title calls go to it.
		switch (type) {
			case TYPE_GRID:
				decoration = new WindowDecoration("");
				decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_LEFT);
				
				Attributes attrs = new Attributes();
				attrs.setDecoration(decoration);
		        setAttributes(attrs);
		        break;
		        
			case TYPE_DIALOG:
				decoration = new WindowDecoration("");
				decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_LEFT);
				
				attrs = new Attributes();
				attrs.setDecoration(decoration);
		        setAttributes(attrs);
		        break;
		        
			case TYPE_GROUP:
			       	decoration = new GroupDecoration("");
			       	decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_LEFT);
					
					attrs = new Attributes();
					attrs.setDecoration(decoration);
			        setAttributes(attrs);
			        break;

		}
	}

	

	
	/**
	 * Define o componente interno
	 * 
	 * @param component
	 */
	public void setInnerComponent(PeWidget<?> component) {
		PeHorizontalLayout.Configuration configuration = new PeHorizontalLayout.Configuration();
		// Default inner layout: spacing 5 and a one-element margin of 5.
		configuration.setSpacing(5);
		configuration.setMargin(new int[] { 5 });
		this.setInnerComponent(component, configuration);
	}
	
	
	public void setInnerComponent(PeWidget<?> component, PeHorizontalLayout.Configuration configuration) {
		
		// The layout is created on the first call only, so the configuration given in later calls
		// is ignored. Every call adds another component, while _innerComponent keeps only the last
		// one.
		if (layout == null) {
			configuration.setGrabHorizontalSpace(true);
			layout = new PeHorizontalLayout(this, configuration);
		}

		// add
		layout.add(component, null);
		
		// set
		_innerComponent = component;		
	}
	
	
	public void setBottomComponent(PeWidget<?> component) {
		// GroupDecoration
		if (component instanceof Text) {
			decoration.setTitle(((Text) component).getText());
			decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_CENTER);
		}
	}

	public void setLeftComponent(PeWidget<?> component) {
		// GroupDecoration
		if (component instanceof Text) {
			decoration.setTitle(((Text) component).getText());
			decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_LEFT);
		}

	}

	public void setRightComponent(PeWidget<?> component) {
		// GroupDecoration
		if (component instanceof Text) {
			decoration.setTitle(((Text) component).getText());
			decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_RIGHT);
		}
	}

	public void setTopComponent(PeWidget<?> component) {
		// GroupDecoration
		if (component instanceof Text) {
			decoration.setTitle(((Text) component).getText());
			decoration.setTitleAlign(PeHorizontalAlignment.ALIGN_CENTER);
		}
	}
	
	/**
	 * Define o titulo
	 * @param text
	 */
	public void setCaption(String text) {
		decoration.setTitle(text);
	}

}
