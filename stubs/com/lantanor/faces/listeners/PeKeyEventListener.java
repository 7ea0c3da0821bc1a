/*
 * Stand-in for the UI toolkit's key listener base (the toolkit can't be had): it hears only the
 * given key codes.
 */
package com.lantanor.faces.listeners;

import com.lantanor.faces.core.IPeKeyEventListener;

public abstract class PeKeyEventListener implements IPeKeyEventListener {

	private static final long serialVersionUID = 1L;

	private final int[] keys;

	protected PeKeyEventListener(int[] keys) {
		this.keys = keys;
	}

	@Override
	public int[] getKeys() {
		return keys;
	}

}
