/*
 * Stand-in for the UI toolkit's container interface (the toolkit can't be had).
 */
package com.lantanor.faces.core;

public interface IPeComposite extends IPeWidget {
}
