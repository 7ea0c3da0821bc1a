/*
 * Stand-in for the row-buffer library's model listener (the library itself can't be had).
 */
package com.mirario.sql;

import java.io.Serializable;

public interface ModelChangedListener extends Serializable {

	void modelChanged(ModelChangedEvent e);

}
