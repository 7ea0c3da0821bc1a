/*
 * Stand-in for the UI toolkit's reflective key listener (the toolkit can't be had): calls the
 * named method of the target for the given key codes only.
 */
package com.lantanor.faces.listeners;

import com.lantanor.core.PeDelegate;
import com.lantanor.faces.core.IPeKeyEventListener;

public class PeKeyEventDelegate extends PeDelegate implements IPeKeyEventListener {

	private static final long serialVersionUID = 1L;

	private final int[] keys;

	public PeKeyEventDelegate(Object target, String methodName, int[] keys) {
		super(target, methodName);
		this.keys = keys;
	}

	@Override
	public int[] getKeys() {
		return keys;
	}

}
