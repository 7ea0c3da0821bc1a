/*
 * Stand-in for the UI toolkit's layout (the toolkit can't be had): places children in the
 * container that owns it, each with its layout data; the configuration goes to the client.
 */
package com.lantanor.faces;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PeLayout<C, D> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PeComposite owner;

	protected PeLayout(PeComposite owner, C configuration) {
		this.owner = owner;
		Map<String, Object> layout = new LinkedHashMap<>();
		layout.put("type", getClass().getSimpleName());
		layout.put("configuration", configuration);
		owner.response.push(owner.getId(), "layout", layout);
	}

	public void add(PeWidget<?> widget) {
		add(widget, null);
	}

	public void add(PeWidget<?> widget, D data) {
		addAt(-1, widget, data);
	}

	public void addAt(int index, PeWidget<?> widget, D data) {
		owner.insert(index, widget, data);
	}

}
