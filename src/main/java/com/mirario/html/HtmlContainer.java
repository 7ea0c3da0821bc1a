/*
 * Named container that lays out the widgets added to it in a flow and hides overflow unless told
 * otherwise.
 */
package com.mirario.html;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeFlowLayout;

public class HtmlContainer extends PeComposite {

	private PeFlowLayout layout;
	
	public HtmlContainer(String name, HtmlPage htmlPage) {
		this(name, htmlPage, PeComposite.Overflow.HIDDEN);
	}

	public HtmlContainer(String name, HtmlPage htmlPage, PeComposite.Overflow overflow) {
		// The helper is given a new attribute set and fills in the alias and overflow before the
		// superclass constructor runs.
		super(getOrCreateConfig(new PeComposite.Attributes(), name, overflow));
		// The layout is built after super(...) because it needs the constructed container. Every
		// add call goes through it.
		layout = new PeFlowLayout(this);
	}

	private static PeComposite.Attributes getOrCreateConfig(Attributes cfg, String name, PeComposite.Overflow overflow) {
		if (cfg == null) cfg = new PeComposite.Attributes();
		cfg.setAlias(name);
		cfg.setOverflow(overflow);
		return cfg;
	}
	
	public void setBgColor(String color) {
		super.setBackgroundColor(color);
	}
	
	public void add(PeWidget<?> widget) {
		layout.add(widget);
	}

}
