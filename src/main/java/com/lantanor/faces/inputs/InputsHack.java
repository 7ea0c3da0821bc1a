package com.lantanor.faces.inputs;

/**
 * Access to an input's state from outside the inputs package.
 */
public final class InputsHack {

	private InputsHack() {
	}

	/**
	 * Sets the value and its client form as given: no adaptValue, no validation and no
	 * VALUE_CHANGED, so a value coming from a bound datastore does not travel back to it.
	 */
	@SuppressWarnings("unchecked")
	public static void forceRawValue(PeInput<?> input, Object value, Object rawValue, Object extra) {
		((PeInput<Object>) input).value = value;
		input.rawValue = rawValue;
		input.push("value", rawValue);
	}

}
