/*
 * Stand-in for the UI toolkit's grid cell data (the toolkit can't be had).
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.SizeableData;

public class PeGridData extends SizeableData {

	private static final long serialVersionUID = 1L;

	public int horizontalAlignment = ALIGN_LEFT;
	public int verticalAlignment = ALIGN_MIDDLE;
	public int horizontalSpan = 1;

}
