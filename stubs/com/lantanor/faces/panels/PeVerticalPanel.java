/*
 * Stand-in for the UI toolkit's vertical panel (the toolkit can't be had): a container whose
 * children stand one under another, in child order.
 */
package com.lantanor.faces.panels;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeVerticalData;
import com.lantanor.faces.layouts.PeVerticalLayout;

public class PeVerticalPanel extends PeComposite {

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

		public void setGrabHorizontalSpace(boolean grab) {
			put("grabHorizontalSpace", grab);
		}

	}

	private final PeVerticalLayout layout;

	public PeVerticalPanel(Attributes attrs) {
		super(attrs);
		layout = new PeVerticalLayout(this, null);
	}

	public boolean add(PeWidget<?> widget) {
		layout.add(widget);
		return true;
	}

	public void add(PeWidget<?> widget, PeVerticalData data) {
		layout.add(widget, data);
	}

}
