/*
 * Stand-in for the UI toolkit's check box (the toolkit can't be had): a Boolean value, and the
 * values that stand for true, false and undefined in the data.
 */
package com.lantanor.faces.inputs;

public class PeCheckInput extends PeInput<Boolean> {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeInput.Attributes {

		private static final long serialVersionUID = 1L;

		public void setTrueValue(Object value) {
			put("trueValue", value);
		}

		public void setFalseValue(Object value) {
			put("falseValue", value);
		}

		public void setUndefinedValue(Object value) {
			put("undefinedValue", value);
		}

	}

	protected Object trueValue, falseValue, undefinedValue;

	public PeCheckInput(Attributes attrs) {
		super(attrs);
		trueValue = state.value("trueValue");
		falseValue = state.value("falseValue");
		undefinedValue = state.value("undefinedValue");
	}

	public void setFalseValue(Object value) {
		falseValue = value;
		update("falseValue", value);
	}

	public void setUndefinedValue(Object value) {
		undefinedValue = value;
		update("undefinedValue", value);
	}

	/**
	 * A Boolean, the true or false value (compared as text), or "true"/"false"; else null.
	 */
	@Override
	protected Object adaptValue(Object value) {
		if (value == null || value instanceof Boolean) return value;
		String text = value.toString();
		if (trueValue != null && text.equals(String.valueOf(trueValue))) return Boolean.TRUE;
		if (falseValue != null && text.equals(String.valueOf(falseValue))) return Boolean.FALSE;
		if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
		return null;
	}

}
