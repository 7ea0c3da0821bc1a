/*
 * Stand-in for the UI toolkit's label (the toolkit can't be had): text, HTML or a link, and a
 * CLICK event.
 */
package com.lantanor.faces;

import java.util.Map;

public class PeLabel extends PeWidget<PeLabel.Attributes> {

	private static final long serialVersionUID = 1L;

	public static final Integer CLICK = 0x1;

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		public void setText(String text) {
			put("text", text);
		}

		public String getText() {
			return (String) get("text");
		}

		public void setHtml(String html) {
			put("html", html);
		}

		public void setLink(String link) {
			put("link", link);
		}

	}

	private String text;

	public PeLabel(Attributes attrs) {
		super(attrs);
		if (attrs != null) text = attrs.getText();
	}

	/**
	 * A label showing the given HTML.
	 */
	public PeLabel(String html) {
		this(new Attributes() {
			private static final long serialVersionUID = 1L;
			{
				setHtml(html);
			}
		});
	}

	public void setText(String text) {
		this.text = text;
		response.push(getId(), "text", text);
	}

	public String getText() {
		return text;
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		dispatchEvents(selector, data, CLICK);
	}

}
