/*
 * Stand-in for the UI toolkit's horizontal layout (the toolkit can't be had): children side by
 * side, in child order.
 */
package com.lantanor.faces.layouts;

import java.io.Serializable;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;

public class PeHorizontalLayout extends PeLayout<PeHorizontalLayout.Configuration, PeHorizontalData> {

	private static final long serialVersionUID = 1L;

	public static class Configuration implements Serializable {

		private static final long serialVersionUID = 1L;

		private int spacing;
		private boolean grabHorizontalSpace;
		private int[] margin;

		public void setSpacing(int spacing) {
			this.spacing = spacing;
		}

		public void setGrabHorizontalSpace(boolean grabHorizontalSpace) {
			this.grabHorizontalSpace = grabHorizontalSpace;
		}

		/**
		 * One value for every side, or four: top, right, bottom, left.
		 */
		public void setMargin(int[] margin) {
			this.margin = margin;
		}

	}

	public PeHorizontalLayout(PeComposite owner, Configuration configuration) {
		super(owner, configuration);
	}

}
