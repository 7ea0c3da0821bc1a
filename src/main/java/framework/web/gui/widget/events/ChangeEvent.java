/*
 * Change event that stores the old and new values under the keys "oldValue" and "newValue" in the
 * PeEventObject base; the two getters read them back by those same keys.
 */
package framework.web.gui.widget.events;

import com.lantanor.core.PeEventObject;

public class ChangeEvent extends PeEventObject {

	private static final long serialVersionUID = 1L;

	public ChangeEvent(Object source, Object oldValue, Object newValue) {
		super(source);
		setObject("newValue", newValue);
		setObject("oldValue", oldValue);
	}

	public Object getOldValue() {
		return getObject("oldValue");
	}

	public Object getNewValue() {
		return getObject("newValue");
	}
	
}
