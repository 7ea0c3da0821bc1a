/*
 * Lays out an optional caption Text and an optional widget in a full-width grid, with one column
 * when the caption sits on top and two when it sits beside. The constructor adds the caption and
 * then the widget. setCaption and setComp keep that order by removing the widget and re-adding it
 * after the caption with a grabWidth of 100.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeGridLayout;
import com.mirario.html.HtmlPage;

public class CaptionComp extends PeComposite {

	private static final long serialVersionUID = 1L;

	public boolean _topPos;

	public Text _caption;

	public PeWidget<?> _comp;

	private PeGridLayout layout;
	
	private HtmlPage _page;

	public PeWidget<?> get_comp() {
		return _comp;
	}	

	public CaptionComp(String name, HtmlPage p, String caption, PeWidget<?> comp, boolean topPos) {
		super( new PeComposite.Attributes() {
			private static final long serialVersionUID = 1L;

			{
				setWidth("100%");
			}
		});
				
		this._page = p;
		// With topPos true there is one column, so the widget wraps below the caption; with false
		// there are two, so they sit side by side.
		PeGridLayout.Configuration config = new PeGridLayout.Configuration(topPos ? 1 : 2);
		config.setGrabHorizontalSpace(true);
		config.setVerticalSpacing(5);
		this.layout = new PeGridLayout(this, config);
		
		_topPos = topPos;
				
		if (caption != null) {
			_caption = new Text(caption, p);
			layout.add(_caption);
		}

		if (comp != null) {
			_comp = comp;			
			if (_caption != null) _comp.addDependentWidget(this._caption);
			if (!(comp instanceof ListView)) {
				comp.setWidth("100%");
			}			
			layout.add(comp);
		}	
	}
	
	public HtmlPage getPage() {
		return _page;
	}
	
	public Text getCaption() {
		return _caption;
	}
	
	public void setCaption(Text caption) {
		if(_caption != null) {
			// Passing null stops after this block, leaving only the widget.
			this.deleteChild(_caption.getIndex());
			_caption = null;
		}
		
		if(caption != null) {
			// The widget is taken out first so it can be re-added after the new caption, which
			// keeps caption-then-widget order in the grid.
			if(_comp != null) this.removeChild(_comp.getIndex());
			
			_caption = caption;
			layout.add(caption);
			
			if(_comp != null) {
				PeGridData gridData = new PeGridData();
				gridData.grabWidth = 100.0;
				
				layout.add(_comp, gridData);
			}
		}
	}
	
	public PeWidget<?> getComp() {
		return _comp;
	}
	
	public void setComp(PeWidget<?> comp) {
		if(_comp != null) this.removeChild(_comp.getIndex());
		
		_comp = comp;
		
		if(_comp != null) {
			// As in the constructor, a ListView keeps its own width.
			if (!(comp instanceof ListView)) comp.setWidth("100%");
			
			PeGridData gridData = new PeGridData();
			gridData.grabWidth = 100.0;
			
			layout.add(_comp, gridData);
		}
	}
	
	public boolean isTopPos() {
		return _topPos;
	}
	
	public void setTopPos(boolean pos) {
		_topPos = pos;
	}
	
}
