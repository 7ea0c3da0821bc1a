/*
 * Stand-in for the UI toolkit's tool bar (the toolkit can't be had): a row of buttons. Attributes
 * applied with buttons in them append those buttons to the bar.
 */
package com.lantanor.faces;

import java.util.ArrayList;
import java.util.List;

public class PeToolbar extends PeComposite {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeComposite.Attributes {

		private static final long serialVersionUID = 1L;

		private final List<PeButton> buttons = new ArrayList<>();

		public void addButton(PeButton button) {
			buttons.add(button);
		}

	}

	public PeToolbar(Attributes attrs) {
		super(attrs);
	}

	public void setAttributes(Attributes attrs) {
		super.setAttributes(attrs);
		for (PeButton button : attrs.buttons) {
			insert(-1, button, null);
		}
	}

}
