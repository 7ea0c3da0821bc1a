/*
 * Stand-in for the UI toolkit's date input (the toolkit can't be had): a Date value whose client
 * form is its epoch milliseconds.
 */
package com.lantanor.faces.inputs;

import java.util.Date;

public class PeDateInput extends PeInput<Date> {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeInput.Attributes {

		private static final long serialVersionUID = 1L;

	}

	public PeDateInput(Attributes attrs) {
		super(attrs);
	}

	@Override
	Object toRawValue(Date value) {
		return value == null ? null : value.getTime();
	}

}
