/*
 * Stand-in for the UI toolkit's multi-line text input (the toolkit can't be had).
 */
package com.lantanor.faces.inputs;

public class PeMemoInput extends PeTextInput {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeTextInput.Attributes {

		private static final long serialVersionUID = 1L;

	}

	public PeMemoInput(Attributes attrs) {
		super(attrs);
	}

}
