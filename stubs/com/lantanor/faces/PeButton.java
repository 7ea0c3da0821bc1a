/*
 * Stand-in for the UI toolkit's button (the toolkit can't be had): a text and an icon, and a CLICK
 * event.
 */
package com.lantanor.faces;

import java.util.Map;

public class PeButton extends PeWidget<PeButton.Attributes> {

	private static final long serialVersionUID = 1L;

	public static final Integer CLICK = 0x1;

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		public void setText(String text) {
			put("text", text);
		}

		/**
		 * An image URL or a CSS icon class.
		 */
		public void setIcon(String icon) {
			put("icon", icon);
		}

	}

	public PeButton(Attributes attrs) {
		super(attrs);
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		dispatchEvents(selector, data, CLICK);
	}

}
