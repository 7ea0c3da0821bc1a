/*
 * Click event for a menu item, whose source must be an IMenuItem for getItemId to work. The URL
 * and action are optional strings that stay null until set.
 */
package framework.web.gui.widget.events;

import framework.web.gui.widget.interfaces.IMenuItem;

import java.util.EventObject;

public class MenuItemClickEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private String _url;

	private String _action;

	public MenuItemClickEvent(Object source) {
		super(source);
	}

	/**
	 * Throws ClassCastException if the event source is not an IMenuItem.
	 */
	public int getItemId() {
		return ((IMenuItem) getSource()).getId();
	}

	public void setURL(String value) {
		_url = value;
	}

	public String getURL() {
		return _url;
	}

	public void setAction(String value) {
		_action = value;
	}

	public String getAction() {
		return _action;
	}

}
