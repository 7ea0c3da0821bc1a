package com.mirario.html.events;

import java.util.EventObject;

import com.mirario.html.HtmlPage;

/**
 * A submit of a component (a button click, a grid row click). The source is the component;
 * getRow is the grid row, or -1.
 */
public class SubmitEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int row;

	public SubmitEvent(HtmlPage page, Object source, String name, String value) {
		this(page, source, name, value, -1);
	}

	public SubmitEvent(HtmlPage page, Object source, String name, String value, int row) {
		super(source);
		this.row = row;
	}

	public int getRow() {
		return row;
	}

}
