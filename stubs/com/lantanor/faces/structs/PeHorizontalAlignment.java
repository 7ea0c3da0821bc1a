/*
 * Stand-in for the UI toolkit's horizontal alignment (the toolkit can't be had).
 */
package com.lantanor.faces.structs;

public enum PeHorizontalAlignment {
	ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
}
