/*
 * Stand-in for the UI toolkit's inline style (the toolkit can't be had): CSS text.
 */
package com.lantanor.faces.structs;

import java.io.Serializable;

public class PeInlineStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String css;

	public PeInlineStyle(String css) {
		this.css = css;
	}

	@Override
	public String toString() {
		return css;
	}

}
