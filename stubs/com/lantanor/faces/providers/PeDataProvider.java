/*
 * Stand-in for the UI toolkit's data provider (the toolkit can't be had): the rows of one page
 * that a data view asked for ("start", "limit").
 */
package com.lantanor.faces.providers;

import java.util.Map;

import com.lantanor.core.PeEventObject;

public abstract class PeDataProvider {

	private final int start;
	private final int limit;

	protected PeDataProvider(PeEventObject event) {
		start = event.asInt("start");
		limit = event.asInt("limit");
	}

	public abstract Map<String, Object> createOption(int index);

	public abstract int getTotal();

	protected int getBaseIndex() {
		return start;
	}

	/**
	 * The rows of the page: at most the limit, and no more than there are from the start on.
	 */
	public int getPageSize() {
		return Math.min(limit, Math.max(0, getTotal() - start));
	}

}
