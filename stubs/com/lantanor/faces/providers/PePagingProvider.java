/*
 * Stand-in for the UI toolkit's paging provider (the toolkit can't be had): the zero-based page a
 * paging bar asked for ("page"), and the page size and count its handler answers with.
 */
package com.lantanor.faces.providers;

import com.lantanor.core.PeEventObject;

public class PePagingProvider {

	private final int page;
	private int pageSize;
	private int pageCount;

	public PePagingProvider(PeEventObject event) {
		page = event.asInt("page");
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

}
