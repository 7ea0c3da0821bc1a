/*
 * A horizontal panel that also keeps its child widgets in a map keyed by alias, so callers can
 * look up or remove a child by name instead of by position.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeLayout;
import com.lantanor.faces.PeWidget;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.panels.HorizontalPanel;

import java.util.HashMap;

public class BarContainer extends HorizontalPanel {

	private static final long serialVersionUID = 1L;
	private String _style = null;
	private int _margin = 2;
	private PeLayout<?, ?> layout;
	
	/**
	 * A later widget with the same alias replaces the earlier map entry.
	 */
	HashMap<String, PeWidget<?>> _components = new HashMap<String, PeWidget<?>>();

	public BarContainer(String name, HtmlPage p) {
		super(name, p);
	}

	public void setMargin(int margin) {
		_margin = margin;
	}

	public void setStyle(String style) {
		_style = style;
	}

	@Override
	public boolean add(PeWidget<?> component) {
		super.add(component);
		// Components are kept under their alias, the name they were created with.
		_components.put(component.getAlias(), component);
		// Returns true whatever the superclass add returned.
		return true;
	}

	private PeWidget<?> findComponentByName(String name) {
		return _components.get(name);
	}

	public void remove(String name) {
		PeWidget<?> comp = findComponentByName(name);
		// An unknown name is ignored; otherwise the child is removed at the index the widget
		// reports.
		if (comp != null) {
			super.removeChild(comp.getIndex());
		}
	}

	public void insert(int index, PeWidget<?> component) {
		addAt(index, component);
		_components.put(component.getAlias(), component);
	}
	
	public PeWidget<?> getComponent(String name)
	{
		return findComponentByName(name);
	}
}
