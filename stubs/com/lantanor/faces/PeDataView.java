/*
 * Stand-in for the UI toolkit's data view events (the toolkit can't be had).
 */
package com.lantanor.faces;

public class PeDataView {

	public static final Integer SELECTED = 1;
	public static final Integer DATA_PROVIDER = 2;

}
