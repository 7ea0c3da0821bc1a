package framework.web.gui.widget.panels;

import com.lantanor.faces.ILayoutDataAdapter;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.lantanor.faces.layouts.PeGridLayout;
import com.mirario.html.HtmlPage;

/**
 * Children fill the cells of a grid row by row, each with the layout data it carries. The name
 * becomes the alias.
 */
public class GridPanel extends PeComposite {

	private static final long serialVersionUID = 1L;

	/**
	 * Grid cell data sized by a hint: "50%" grabs that share of the width, "120px" (or "120") is a
	 * width in pixels.
	 */
	public static class LayoutData extends PeGridData implements ILayoutDataAdapter {

		private static final long serialVersionUID = 1L;

		public String widthHint;

		public void refresh() {
			if (widthHint == null) return;
			String hint = widthHint.trim();
			if (hint.endsWith("%")) {
				grabWidth = Double.parseDouble(hint.substring(0, hint.length() - 1));
			} else {
				grabWidth = -1;
				width = Integer.parseInt(hint.endsWith("px") ? hint.substring(0, hint.length() - 2) : hint);
			}
		}

	}

	private PeGridLayout layout;
	private HtmlPage page;

	public GridPanel(String name, HtmlPage page, int columns) {
		super(config(name));
		this.page = page;
		layout = new PeGridLayout(this, new PeGridLayout.Configuration(columns));
	}

	private static Attributes config(String name) {
		Attributes attrs = new Attributes();
		attrs.setAlias(name);
		return attrs;
	}

	public HtmlPage getPage() {
		return page;
	}

	/**
	 * The widget goes in the next cell with its own layout data, when that is grid data.
	 */
	public boolean add(PeWidget<?> widget) {
		Object data = widget.getLayoutData();
		layout.add(widget, data instanceof PeGridData ? (PeGridData) data : null);
		return true;
	}

}
