/*
 * Stand-in for the UI toolkit's window (the toolkit can't be had): a modal panel. Closing it (from
 * its close button, close(), or when its content is destroyed) destroys it and fires DESTROYED; a
 * CLOSE listener that sets "allow" to false keeps it open.
 */
package com.lantanor.faces;

import java.util.Arrays;
import java.util.Map;

import com.lantanor.core.PeEventObject;

public class PeWindow extends PePanel {

	private static final long serialVersionUID = 1L;

	public static final Integer CLOSE = 0x1;
	public static final Integer DESTROYED = 0x2;
	public static final Integer TOOLCLICK = 0x4;

	public static class Attributes extends PePanel.Attributes {

		private static final long serialVersionUID = 1L;

		private PeButton[] buttons;

		public void setMinimizable(boolean minimizable) {
			put("minimizable", minimizable);
		}

		public void setMaximizable(boolean maximizable) {
			put("maximizable", maximizable);
		}

		public void setPlain(boolean plain) {
			put("plain", plain);
		}

		public void setClosable(boolean closable) {
			put("closable", closable);
		}

		public void setModal(boolean modal) {
			put("modal", modal);
		}

		public void setTools(String[] tools) {
			put("tools", tools);
		}

		/**
		 * Buttons along the bottom of the window; they go with it.
		 */
		public void setButtons(PeButton[] buttons) {
			this.buttons = buttons;
			put("buttons", Arrays.stream(buttons).map(PeButton::getId).toArray());
		}

	}

	public PeWindow(Attributes attrs) {
		super(attrs);
		if (attrs != null && attrs.buttons != null) {
			for (PeButton button : attrs.buttons) {
				addDependentWidget(button);
			}
		}
	}

	public void close() {
		destroy();
	}

	@Override
	void childDestroyed(PeWidget<?> child) {
		close();
	}

	@Override
	protected void onDestroyed() {
		super.onDestroyed();
		fireEvent(DESTROYED);
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		dispatchEvents(selector, data, TOOLCLICK);
		if ((selector & CLOSE) != 0) {
			PeEventObject event = new PeEventObject(this);
			fireEvent(CLOSE, event);
			if (event.asBoolean("allow", true)) close();
		}
	}

}
