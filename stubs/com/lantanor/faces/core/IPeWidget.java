/*
 * Stand-in for the UI toolkit's widget interface (the toolkit can't be had).
 */
package com.lantanor.faces.core;

import java.io.Serializable;

public interface IPeWidget extends Serializable {
}
