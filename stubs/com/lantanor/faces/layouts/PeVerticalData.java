/*
 * Stand-in for the UI toolkit's vertical layout data (the toolkit can't be had).
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.SizeableData;

public class PeVerticalData extends SizeableData {

	private static final long serialVersionUID = 1L;

	public int horizontalAlignment = ALIGN_LEFT;
	public int verticalAlignment = ALIGN_TOP;

}
