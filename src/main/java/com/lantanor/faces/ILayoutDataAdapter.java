/*
 * Lets layout data bring its values up to date before they are applied to a widget.
 */
package com.lantanor.faces;

import java.io.Serializable;

public interface ILayoutDataAdapter extends Serializable {
	
	/**
	 * Refresh information
	 */
	void refresh();

}
