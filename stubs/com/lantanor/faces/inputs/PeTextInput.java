/*
 * Stand-in for the UI toolkit's text input (the toolkit can't be had): a String value, at most
 * maxLength characters.
 */
package com.lantanor.faces.inputs;

public class PeTextInput extends PeInput<String> {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeInput.Attributes {

		private static final long serialVersionUID = 1L;

		public void setMaxLength(int maxLength) {
			put("maxLength", maxLength);
		}

	}

	public PeTextInput(Attributes attrs) {
		super(attrs);
	}

	public void setMaxLength(int maxLength) {
		update("maxLength", maxLength);
	}

	@Override
	protected Object adaptValue(Object value) {
		return value == null ? null : value.toString();
	}

	@Override
	String invalid(Object raw) {
		Integer max = (Integer) state.value("maxLength");
		return max != null && raw != null && raw.toString().length() > max ? hint(null) : null;
	}

	/** The invalid hint set on the input, else the given message. */
	String hint(String message) {
		Object hint = state.value("invalidHint");
		return hint != null ? (String) hint : message != null ? message : "invalid";
	}

}
