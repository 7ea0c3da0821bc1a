/*
 * Stand-in for the UI toolkit's masked text input (the toolkit can't be had). A mask is made of
 * '#' (a digit) and literal characters: the value keeps only the digits, or with merge the digits
 * laid into the mask. A key filter (a regex character class) and a custom validator (a regex,
 * tried on non-blank text) decide which client text is valid.
 */
package com.lantanor.faces.inputs;

public class PeMaskedInput extends PeTextInput {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeTextInput.Attributes {

		private static final long serialVersionUID = 1L;

		public void setMask(String expression) {
			put("mask", expression);
		}

		public void setMask(String expression, Character placeHolder, Boolean merge) {
			put("mask", expression);
			put("placeHolder", placeHolder);
			put("merge", merge);
		}

		public String getMask() {
			return (String) get("mask");
		}

		public void setKeyFilter(String keyFilter) {
			put("keyFilter", keyFilter);
		}

		public void setCustomValidator(String regex, String message) {
			put("validator", regex);
			put("validatorMessage", message);
		}

	}

	public PeMaskedInput(Attributes attrs) {
		super(attrs);
	}

	public void setMask(String expression, Character placeHolder, Boolean merge) {
		update("mask", expression);
		update("placeHolder", placeHolder);
		update("merge", merge);
	}

	public void setInvalidHint(String hint) {
		update("invalidHint", hint);
	}

	@Override
	protected Object adaptValue(Object value) {
		String text = (String) super.adaptValue(value);
		String mask = (String) state.value("mask");
		if (text == null || mask == null || mask.isEmpty()) return text;
		String digits = text.replaceAll("\\D", "");
		if (!Boolean.TRUE.equals(state.value("merge"))) return digits;
		StringBuilder merged = new StringBuilder();
		int i = 0;
		for (char c : mask.toCharArray()) {
			if (i == digits.length()) break;
			merged.append(c == '#' ? digits.charAt(i++) : c);
		}
		return merged.toString();
	}

	@Override
	String invalid(Object raw) {
		String text = raw == null ? "" : raw.toString();
		String filter = (String) state.value("keyFilter");
		String validator = (String) state.value("validator");
		if ((filter != null && !text.chars().allMatch(c -> String.valueOf((char) c).matches(filter)))
				|| (validator != null && !text.isEmpty() && !text.matches(validator)))
			return hint((String) state.value("validatorMessage"));
		return super.invalid(raw);
	}

}
