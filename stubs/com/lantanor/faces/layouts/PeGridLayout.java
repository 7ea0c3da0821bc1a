/*
 * Stand-in for the UI toolkit's grid layout (the toolkit can't be had): children fill the cells
 * row by row, in child order.
 */
package com.lantanor.faces.layouts;

import java.io.Serializable;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;

public class PeGridLayout extends PeLayout<PeGridLayout.Configuration, PeGridData> {

	private static final long serialVersionUID = 1L;

	public static class Configuration implements Serializable {

		private static final long serialVersionUID = 1L;

		private final int numColumns;
		private boolean grabHorizontalSpace;
		private boolean grabVerticalSpace;
		private int horizontalSpacing;
		private int verticalSpacing;

		public Configuration(int numColumns) {
			this.numColumns = numColumns;
		}

		public void setGrabHorizontalSpace(boolean grabHorizontalSpace) {
			this.grabHorizontalSpace = grabHorizontalSpace;
		}

		public void setGrabVerticalSpace(boolean grabVerticalSpace) {
			this.grabVerticalSpace = grabVerticalSpace;
		}

		public void setHorizontalSpacing(int horizontalSpacing) {
			this.horizontalSpacing = horizontalSpacing;
		}

		public void setVerticalSpacing(int verticalSpacing) {
			this.verticalSpacing = verticalSpacing;
		}

	}

	public PeGridLayout(PeComposite owner, Configuration configuration) {
		super(owner, configuration);
	}

}
