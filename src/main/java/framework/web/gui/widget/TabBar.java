package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PePanel;
import com.lantanor.faces.PeTabPanel;
import com.lantanor.faces.PeWidget;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.events.ChangeEvent;
import framework.web.gui.widget.events.ITabBarChangeListener;

/**
 * 
 * Classe que controla o TabBar da aplicação
 * 
 *
 */
public class TabBar extends PeTabPanel {

	private static final long serialVersionUID = 1L;
	private ITabBarChangeListener changeListener;
	private HtmlPage page;
	
	public TabBar(String name,HtmlPage page){
		// The name argument is not used.
		this(page,new Attributes());
	}
	
	protected TabBar(HtmlPage page,Attributes attrs) {
		super(attrs);
		this.page = page;
		// The BEFORE_CHANGE handler is installed here. It allows every switch until a change
		// listener is set.
		setEventListener(BEFORE_CHANGE, new OnTabChanged(), PeComponent.EventType.DEFAULT);
	}
	
	public HtmlPage getPage() {
		return this.page;
	}
	
	/**
	 * 
	 * Adiciona a Tab na tabbar
	 * 
	 * @param caption
	 */
	public void addTab(String caption){
		this.addTab(caption, null);
	}
	
	/**
	 * 
	 * Adiciona a Tab na tabbar
	 * 
	 * @param caption
	 * @param content
	 */
	public void addTab(String caption, PeWidget<?> content){
		// Each tab is wrapped in its own PePanel. A null caption gives no title and null content
		// gives an empty panel.
		PePanel.Attributes attrs = new PePanel.Attributes();
		if (caption != null) {
			attrs.setTitle(caption);
		}   
		if(content!=null)
			attrs.setContent(content);
		
		this.add(new PePanel(attrs));
	}
	
	/**
	 * 
	 * Remove uma tab da TabBar
	 * 
	 * @param caption
	 * @param comp
	 */
	public void removeTab(String caption, PeWidget<?> comp){
		// comp is a tab of this bar or the content of one; otherwise nothing is removed.
		PeWidget<?> tab = comp.getParent() instanceof PePanel ? (PeWidget<?>) comp.getParent() : comp;
		if(this.equals(tab.getParent()))
			this.removeChild(tab.getIndex());
	}
	
	/**
	 * 
	 * Destroy uma tab
	 * 
	 * @param caption
	 * @param comp
	 */
	public void deleteTab(String caption,PeWidget<?> comp){
		PeWidget<?> tab = comp.getParent() instanceof PePanel ? (PeWidget<?>) comp.getParent() : comp;
		if(this.equals(tab.getParent()))
			this.deleteChild(tab.getIndex());
	}
	
	/**
	 * 
	 * Retorna o conteudo do Panel na posição index 
	 * 
	 * @param index da tab
	 * @return conteudo da tab
	 */
	public PeWidget<?> getTab(int index){
		// Returns the panel's content, or the child itself when it is not a PePanel.
		PeWidget<?> tab = (PeWidget<?>)this.getChildAt(index);
		if(tab instanceof PePanel){
			PePanel panel = (PePanel)tab;
			tab = panel.getContent();
		}
		return tab;
	}
	
	/**
	 * 
	 * Seta o listener para ser acionado quando for uma tab for trocada
	 * 
	 * @param changeListener
	 */
	public void setTabBarChangeListener(ITabBarChangeListener changeListener){
		this.setTabBarChangeListener(changeListener, true);
	}
	
	/**
	 * 
	 * Seta o indice da slecionada
	 * 
	 * @param sheetBar
	 */
	public void setSelectedSheetBar(int sheetBar){
		this.setActiveTab(sheetBar);
	}
	
	/**
	 * 
	 * Recupera o indice da Tab selecionada
	 * 
	 * @return index da tab
	 */
	public int getSelectedSheetBar(){
		return super.getActiveTab();
	}
	
	/**
	 * 
	 * Seta um componente como unico filho
	 * 
	 * @param comp
	 */
	public void setSingleSheet(PeWidget<?> comp){
		// Every tab is removed; comp stays as the one untitled tab.
		this.removeAllChildren();
		this.addTab(null, comp);
	}
	
	/**
	 * 
	 * Seta o listener para ser acionado quando for uma tab for trocada
	 * 
	 * @param changeListener
	 * @param enableAJAX
	 */
	public void setTabBarChangeListener(ITabBarChangeListener changeListener,boolean enableAJAX){
		this.changeListener = changeListener;
		// A null listener registers the handler with DEFAULT, and a non-null one uses the
		// two-argument form. enableAJAX is not read.
		if(changeListener==null)
			setEventListener(BEFORE_CHANGE, new OnTabChanged(), PeComponent.EventType.DEFAULT);
		else
			setEventListener(BEFORE_CHANGE, new OnTabChanged());
	}
	
	private class OnTabChanged implements IPeEventListener{
		private static final long serialVersionUID = 1L;

		@Override
		public void handleEvent(PeEventObject event) {
			Object oldValue = event.getObject("currentIndex");
			Object newValue = event.getObject("targetIndex");
			
			ChangeEvent e = new ChangeEvent(TabBar.this,oldValue, newValue);
			if(changeListener!=null){
				// Returning false from changeTab sets "allow" to false, which blocks the switch
				// from "currentIndex" to "targetIndex".
				if(!changeListener.changeTab(e))
					event.setBoolean("allow", false);
			}
		}
	}

}
