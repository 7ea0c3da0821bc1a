/*
 * Stand-in for the UI toolkit's horizontal panel (the toolkit can't be had): a container whose
 * children stand side by side, in child order.
 */
package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeHorizontalData;
import com.lantanor.faces.layouts.PeHorizontalLayout;

public class PeHorizontalPanel extends PeComposite {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeComposite.Attributes {

		private static final long serialVersionUID = 1L;

		public void setSpacing(int spacing) {
			put("spacing", spacing);
		}

		/**
		 * One value for every side, or four: top, right, bottom, left.
		 */
		public void setMargin(int[] margin) {
			put("margin", margin);
		}

		public void setGrabVerticalSpace(boolean grab) {
			put("grabVerticalSpace", grab);
		}

	}

	private final PeHorizontalLayout layout;

	public PeHorizontalPanel(Attributes attrs) {
		super(attrs);
		layout = new PeHorizontalLayout(this, null);
	}

	public boolean add(PeWidget<?> widget) {
		layout.add(widget);
		return true;
	}

	public void add(PeWidget<?> widget, PeHorizontalData data) {
		layout.add(widget, data);
	}

	public void addAt(int index, PeWidget<?> widget) {
		layout.addAt(index, widget, null);
	}

}
