/*
 * Stand-in for the UI toolkit's input base (the toolkit can't be had): a typed value, its client
 * form (raw value), label and read-only state. A client event carrying "value" updates the value
 * (adapted to the input's type) before any listener runs; VALUE_CHANGED listeners get "oldValue"
 * and "newValue", KEY_PRESSED listeners "key" (a key listener hears only its own keys). A value the
 * input finds invalid is not taken: the reply carries "invalid" with the hint instead.
 */
package com.lantanor.faces.inputs;

import java.util.Map;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.IPeKeyEventListener;

public abstract class PeInput<T> extends PeWidget<PeInput.Attributes> {

	private static final long serialVersionUID = 1L;

	public static final Integer VALUE_CHANGED = 0x1;
	public static final Integer FOCUS = 0x2;
	public static final Integer BLUR = 0x4;
	public static final Integer KEY_PRESSED = 0x8;

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		public boolean getReadOnly() {
			return Boolean.TRUE.equals(get("readOnly"));
		}

		public void setLabel(String label) {
			put("label", label);
		}

		Object value(String name) {
			return get(name);
		}

		void set(String name, Object value) {
			put(name, value);
		}

		void merge(PeWidget.Attributes attrs) {
			attrs.toData().forEach((name, value) -> put((String) name, value));
		}

	}

	protected T value;
	Object rawValue;
	/** The attributes in force: those given at construction with every later change merged in. */
	final Attributes state = new Attributes();

	protected PeInput(Attributes attrs) {
		super(attrs);
		if (attrs != null) state.merge(attrs);
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
		rawValue = toRawValue(value);
		push("value", rawValue);
	}

	public Object getRawValue() {
		return rawValue;
	}

	public String getStringValue() {
		return value == null ? null : value.toString();
	}

	/**
	 * Any value (client text, datastore cell) as the input's value type.
	 */
	protected Object adaptValue(Object value) {
		return value;
	}

	/** The client form of a value. */
	Object toRawValue(T value) {
		return value;
	}

	/** The hint to show when the client value is not acceptable, else null. */
	String invalid(Object raw) {
		return null;
	}

	public void setLabel(String label) {
		update("label", label);
	}

	public void setLabel(String label, boolean top) {
		update("label", label);
		update("labelTop", top);
	}

	public void setReadOnly(boolean readOnly) {
		update("readOnly", readOnly);
	}

	@Override
	public void setAttributes(Attributes attrs) {
		super.setAttributes(attrs);
		state.merge(attrs);
	}

	void update(String name, Object value) {
		state.set(name, value);
		push(name, value);
	}

	void push(String name, Object value) {
		PeFacesApplication.getInstance().getResponse().push(getId(), name, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		if (data.containsKey("value") && !state.getReadOnly()) {
			Object raw = data.get("value");
			String hint = invalid(raw);
			if (hint != null) {
				push("invalid", hint);
			} else {
				T old = value;
				value = (T) adaptValue(raw);
				rawValue = raw;
				if ((selector & VALUE_CHANGED) != 0) {
					PeEventObject event = new PeEventObject(this);
					event.setObject("oldValue", old);
					event.setObject("newValue", value);
					fireEvent(VALUE_CHANGED, event);
				}
			}
		}
		dispatchEvents(selector, data, FOCUS, BLUR);
		if ((selector & KEY_PRESSED) != 0) {
			PeEventObject event = new PeEventObject(this);
			data.forEach((k, v) -> event.setObject(String.valueOf(k), v));
			Integer key = event.getInteger("key");
			for (IPeEventListener listener : getEventListeners(KEY_PRESSED)) {
				if (hears(listener, key)) listener.handleEvent(event);
			}
		}
	}

	private static boolean hears(IPeEventListener listener, Integer key) {
		if (!(listener instanceof IPeKeyEventListener) || ((IPeKeyEventListener) listener).getKeys() == null) return true;
		for (int k : ((IPeKeyEventListener) listener).getKeys()) {
			if (key != null && k == key) return true;
		}
		return false;
	}

}
