/*
 * Stand-in for the UI toolkit's panel (the toolkit can't be had): a titled container of one
 * content widget.
 */
package com.lantanor.faces;

public class PePanel extends PeComposite {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeComposite.Attributes {

		private static final long serialVersionUID = 1L;

		private PeWidget<?> content;

		public void setTitle(String title) {
			put("title", title);
		}

		public void setContent(PeWidget<?> content) {
			this.content = content;
		}

	}

	public PePanel(Attributes attrs) {
		super(attrs);
		if (attrs != null && attrs.content != null) insert(-1, attrs.content, null);
	}

	public void setTitle(String title) {
		response.push(getId(), "title", title);
	}

	public PeWidget<?> getContent() {
		return getChildCount() == 0 ? null : (PeWidget<?>) getChildAt(0);
	}

}
