/*
 * Stand-in for the UI toolkit's sizing layout data (the toolkit can't be had). Negative values are
 * unset; the alignment codes are shared by every layout data class.
 */
package com.lantanor.faces.layouts.base;

import java.io.Serializable;

public abstract class SizeableData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_RIGHT = 3;
	public static final int ALIGN_TOP = 4;
	public static final int ALIGN_MIDDLE = 5;
	public static final int ALIGN_BOTTOM = 6;

	public double grabWidth = -1;
	public double grabHeight = -1;
	public int width = -1;
	public int height = -1;

}
