/*
 * Builds a label/value grid through GridPanel. Each add call appends a caption Text, right aligned
 * in the left half, followed by the widget, left aligned in the right half. Both layout data
 * objects are shared by every row.
 */
package framework.web.gui.widget.adapter;

import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.Text;
import framework.web.gui.widget.panels.GridPanel;

public class BasicDetailProperty extends GridPanel {

	private static final long serialVersionUID = 1L;
	
	private LayoutData configCol1;
	private LayoutData configCol2;

	public BasicDetailProperty() {
		this("detailp", null, 2);
	}

	private BasicDetailProperty(String name, HtmlPage page, int columns) {
		super(name, page, columns);
		setWidth("100%");
		configCol1 = new GridPanel.LayoutData();
		configCol1.widthHint = "50%";
		configCol1.horizontalAlignment = PeGridData.ALIGN_RIGHT;
		
		configCol2 = new GridPanel.LayoutData();
		configCol2.widthHint = "50%";
		configCol2.horizontalAlignment = PeGridData.ALIGN_LEFT;
	}
	
	/**
	 * Adding the caption before the widget keeps the two in the two cells of the same row. The
	 * caption is then registered as a dependent widget of comp.
	 */
	public void add(String caption, PeWidget<?> comp) {
		Text txt = new Text(caption, getPage());
		txt.setLayoutData(configCol1);
		add(txt);
		comp.setLayoutData(configCol2);
		add(comp);
		comp.addDependentWidget(txt);
	}

}
