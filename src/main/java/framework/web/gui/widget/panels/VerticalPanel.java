package framework.web.gui.widget.panels;

import com.lantanor.faces.panels.PeVerticalPanel;
import com.mirario.html.HtmlPage;

/**
 * Children one under another, in the order they are added. The name becomes the alias of the
 * given configuration.
 */
public class VerticalPanel extends PeVerticalPanel {

	private static final long serialVersionUID = 1L;

	public static class Configuration extends PeVerticalPanel.Attributes {

		private static final long serialVersionUID = 1L;

	}

	private HtmlPage page;

	public VerticalPanel(String name, HtmlPage page, Configuration cfg) {
		super(named(cfg, name));
		this.page = page;
	}

	private static Configuration named(Configuration cfg, String name) {
		cfg.setAlias(name);
		return cfg;
	}

	public HtmlPage getPage() {
		return page;
	}

}
