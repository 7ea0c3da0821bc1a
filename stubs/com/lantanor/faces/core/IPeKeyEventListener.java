/*
 * Stand-in for the UI toolkit's key listener (the toolkit can't be had): it hears only its keys.
 */
package com.lantanor.faces.core;

import com.lantanor.core.IPeEventListener;

public interface IPeKeyEventListener extends IPeEventListener {

	int[] getKeys();

}
