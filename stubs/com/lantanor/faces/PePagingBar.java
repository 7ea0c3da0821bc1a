/*
 * Stand-in for the UI toolkit's paging bar (the toolkit can't be had). A client LOAD of a page
 * goes to the LOAD listener, which answers with a PePagingProvider as "result"; unless it sets
 * "update" to false, the bar then shows the provider's page.
 */
package com.lantanor.faces;

import java.util.List;
import java.util.Map;

import com.lantanor.core.PeEventObject;
import com.lantanor.faces.providers.PePagingProvider;

public class PePagingBar extends PeWidget<PePagingBar.Attributes> {

	private static final long serialVersionUID = 1L;

	public static final Integer LOAD = 0x1;

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		public void setPage(int page) {
			put("page", page);
		}

		public void setPageSize(int pageSize) {
			put("pageSize", pageSize);
		}

		public void setPageCount(int pageCount) {
			put("pageCount", pageCount);
		}

	}

	public PePagingBar(Attributes attrs) {
		super(attrs);
	}

	public void update(int page, int pageSize, int pageCount) {
		response.push(getId(), "page", List.of(page, pageSize, pageCount));
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		if ((selector & LOAD) != 0) {
			PeEventObject event = new PeEventObject(this);
			event.setObject("page", data.get("page"));
			fireEvent(LOAD, event);
			Object result = event.getObject("result");
			if (result instanceof PePagingProvider && event.asBoolean("update", true)) {
				PePagingProvider provider = (PePagingProvider) result;
				update(provider.getPage(), provider.getPageSize(), provider.getPageCount());
			}
		}
	}

}
