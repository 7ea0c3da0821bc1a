/*
 * Stand-in for the UI toolkit's flow layout (the toolkit can't be had): children follow one
 * another in their natural size.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;

public class PeFlowLayout extends PeLayout<Object, Object> {

	private static final long serialVersionUID = 1L;

	public PeFlowLayout(PeComposite owner) {
		super(owner, null);
	}

}
