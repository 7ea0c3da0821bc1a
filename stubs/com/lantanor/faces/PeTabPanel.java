/*
 * Stand-in for the UI toolkit's tab panel (the toolkit can't be had): each child is a tab, one of
 * them active. When the user picks another tab the client sends BEFORE_CHANGE with "targetIndex";
 * the listeners get "currentIndex" and "targetIndex", and one that sets "allow" to false keeps the
 * current tab. Removing tabs keeps the active one within the tabs left.
 */
package com.lantanor.faces;

import java.util.Map;

import com.lantanor.core.PeEventObject;

public class PeTabPanel extends PeComposite {

	private static final long serialVersionUID = 1L;

	public static final Integer BEFORE_CHANGE = 0x1;

	public static class Attributes extends PeComposite.Attributes {

		private static final long serialVersionUID = 1L;

	}

	private int activeTab;

	public PeTabPanel(Attributes attrs) {
		super(attrs);
	}

	public void add(PeWidget<?> tab) {
		insert(-1, tab, null);
	}

	public void setActiveTab(int index) {
		activeTab = index;
		response.push(getId(), "activeTab", index);
	}

	public int getActiveTab() {
		return activeTab;
	}

	/**
	 * A removed tab brings the active tab back within the tabs that are left.
	 */
	@Override
	void detach(PeWidget<?> widget) {
		super.detach(widget);
		activeTab = Math.min(activeTab, Math.max(getChildCount() - 1, 0));
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		if ((selector & BEFORE_CHANGE) != 0) {
			int target = ((Number) data.get("targetIndex")).intValue();
			PeEventObject event = new PeEventObject(this);
			event.setInteger("currentIndex", activeTab);
			event.setInteger("targetIndex", target);
			fireEvent(BEFORE_CHANGE, event);
			setActiveTab(event.asBoolean("allow", true) ? target : activeTab);
		}
	}

}
