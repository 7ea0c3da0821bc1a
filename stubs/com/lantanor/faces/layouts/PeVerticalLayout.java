/*
 * Stand-in for the UI toolkit's vertical layout (the toolkit can't be had): children one under
 * another, in child order.
 */
package com.lantanor.faces.layouts;

import java.io.Serializable;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;

public class PeVerticalLayout extends PeLayout<PeVerticalLayout.Configuration, PeVerticalData> {

	private static final long serialVersionUID = 1L;

	public static class Configuration implements Serializable {

		private static final long serialVersionUID = 1L;

		private int spacing;
		private boolean grabHorizontalSpace;

		public void setSpacing(int spacing) {
			this.spacing = spacing;
		}

		public void setGrabHorizontalSpace(boolean grabHorizontalSpace) {
			this.grabHorizontalSpace = grabHorizontalSpace;
		}

	}

	public PeVerticalLayout(PeComposite owner, Configuration configuration) {
		super(owner, configuration);
	}

}
