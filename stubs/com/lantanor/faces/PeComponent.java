/*
 * Stand-in for the UI toolkit's component base (the toolkit can't be had): the listeners of each
 * event key, in the order they were added, fired synchronously on the server.
 */
package com.lantanor.faces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;

public abstract class PeComponent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * How the client delivers an event: at once, at once with the screen blocked, or queued until
	 * the next request.
	 */
	public enum EventType {
		DEFAULT, WAIT, DEFERRED
	}

	private Map<Integer, List<IPeEventListener>> listeners;

	public Map<Integer, List<IPeEventListener>> listeners() {
		return listeners;
	}

	public void addEventListener(Integer key, IPeEventListener listener) {
		addEventListener(key, listener, EventType.DEFAULT);
	}

	public void addEventListener(Integer key, IPeEventListener listener, EventType type) {
		if (listeners == null) listeners = new HashMap<>();
		listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
		listen(key, type);
	}

	public void setEventListener(Integer key, IPeEventListener listener) {
		setEventListener(key, listener, EventType.DEFAULT);
	}

	/**
	 * Replaces every listener of the key; a null listener only removes them.
	 */
	public void setEventListener(Integer key, IPeEventListener listener, EventType type) {
		removeEventListeners(key);
		if (listener != null) addEventListener(key, listener, type);
	}

	public void removeEventListener(Integer key, IPeEventListener listener) {
		List<IPeEventListener> list = listeners == null ? null : listeners.get(key);
		if (list != null) list.removeIf(l -> l == listener);
	}

	public void removeEventListeners(Integer key) {
		if (listeners != null) listeners.remove(key);
	}

	public boolean hasEventListener(Integer key) {
		return !getEventListeners(key).isEmpty();
	}

	protected List<IPeEventListener> getEventListeners(Integer key) {
		List<IPeEventListener> list = listeners == null ? null : listeners.get(key);
		return list == null ? Collections.emptyList() : new ArrayList<>(list);
	}

	/**
	 * The listener of the key; with several, one that calls them all in order.
	 */
	public IPeEventListener getEventListener(Integer key) {
		List<IPeEventListener> list = getEventListeners(key);
		if (list.isEmpty()) return null;
		if (list.size() == 1) return list.get(0);
		return event -> list.forEach(l -> l.handleEvent(event));
	}

	public void fireEvent(Integer key) {
		fireEvent(key, new PeEventObject(this));
	}

	public void fireEvent(Integer key, PeEventObject event) {
		for (IPeEventListener listener : getEventListeners(key)) {
			listener.handleEvent(event);
		}
	}

	public String getEventName(Integer key) {
		return String.valueOf(key);
	}

	/**
	 * Called when a listener is registered, so the client can subscribe to the event.
	 */
	protected void listen(Integer key, EventType type) {
	}

	protected void onDestroyed() {
	}

}
