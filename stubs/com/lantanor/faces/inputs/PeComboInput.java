/*
 * Stand-in for the UI toolkit's combo box (the toolkit can't be had): list items (key -> label,
 * in order), the selected key and its label. Values are converted to the combo's Type (STRING
 * unless set), so a key the client sends as text and a typed key compare alike. With forced
 * selection only listed keys are accepted.
 */
package com.lantanor.faces.inputs;

import java.util.LinkedHashMap;
import java.util.Map;

public class PeComboInput extends PeInput<Object> {

	private static final long serialVersionUID = 1L;

	public enum Type {
		STRING, INTEGER
	}

	public static class Attributes extends PeInput.Attributes {

		private static final long serialVersionUID = 1L;

		public void setListItems(Map<Object, String> items) {
			put("listItems", items);
		}

		@SuppressWarnings("unchecked")
		public Map<Object, String> getListItems() {
			return (Map<Object, String>) get("listItems");
		}

		public void setType(Type type) {
			put("type", type);
		}

		public void setForceSelection(boolean force) {
			put("forceSelection", force);
		}

	}

	protected Type type = Type.STRING;
	private Map<Object, String> items = new LinkedHashMap<>();

	public PeComboInput(Attributes attrs) {
		super(attrs);
		if (state.value("type") != null) type = (Type) state.value("type");
		if (attrs != null && attrs.getListItems() != null) items.putAll(attrs.getListItems());
	}

	public void setListItems(Map<Object, String> items) {
		this.items = new LinkedHashMap<>(items);
		push("listItems", new LinkedHashMap<>(items));
	}

	/**
	 * Selects the key; a null text is the key's label in the list.
	 */
	public void setValue(Object code, String text) {
		setValue(convertValue(type, code));
		push("text", text != null ? text : label(value));
	}

	protected void clearCurrentValue() {
		setValue(null);
	}

	/**
	 * No items and no selection.
	 */
	protected void reset() {
		setListItems(new LinkedHashMap<>());
		setValue(null);
	}

	public static Object convertValue(Type type, Object value) {
		if (value == null) return null;
		if (type == Type.STRING) return value.toString();
		if (value instanceof Number) return ((Number) value).intValue();
		String text = value.toString().trim();
		return text.isEmpty() ? null : Integer.valueOf(text);
	}

	@Override
	protected Object adaptValue(Object value) {
		return convertValue(type, value);
	}

	/** The label of the listed key with the same text as the value, else null. */
	private String label(Object value) {
		for (Map.Entry<Object, String> item : items.entrySet()) {
			if (value != null && String.valueOf(item.getKey()).equals(value.toString())) return item.getValue();
		}
		return null;
	}

	@Override
	String invalid(Object raw) {
		boolean forced = Boolean.TRUE.equals(state.value("forceSelection"));
		return forced && raw != null && !raw.toString().isEmpty() && label(raw) == null ? "invalid" : null;
	}

}
