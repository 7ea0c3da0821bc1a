package framework.web.gui.widget.panels;

import com.lantanor.faces.panels.PeHorizontalPanel;
import com.mirario.html.HtmlPage;

/**
 * Children side by side, in the order they are added. The name becomes the alias; the page is not
 * kept.
 */
public class HorizontalPanel extends PeHorizontalPanel {

	private static final long serialVersionUID = 1L;

	public HorizontalPanel(String name, HtmlPage page) {
		super(config(name));
	}

	private static Attributes config(String name) {
		Attributes attrs = new Attributes();
		attrs.setAlias(name);
		return attrs;
	}

}
