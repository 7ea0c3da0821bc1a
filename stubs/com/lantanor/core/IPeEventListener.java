/*
 * Stand-in for the UI toolkit's event listener (the toolkit can't be had).
 */
package com.lantanor.core;

import java.io.Serializable;

public interface IPeEventListener extends Serializable {

	void handleEvent(PeEventObject event);

}
