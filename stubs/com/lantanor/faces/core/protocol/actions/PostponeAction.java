/*
 * Stand-in for the UI toolkit's postponed action (the toolkit can't be had): runs once after the
 * request's events, before the reply.
 */
package com.lantanor.faces.core.protocol.actions;

import java.io.Serializable;

public abstract class PostponeAction implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract Long getId();

	public abstract Object getKey();

	public abstract void execute();

}
