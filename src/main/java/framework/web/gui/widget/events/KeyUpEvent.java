/*
 * Passes the typed key to a KeyUpListener, and the setters let the handler attach a redraw flag, a
 * popup URL and a value. Only the key is fixed at construction; the other fields stay false or
 * null until they are set.
 */
package framework.web.gui.widget.events;

import java.io.Serializable;

public class KeyUpEvent implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private char key;
	private boolean redraw;
	private String url;
	private String value;
	
	public KeyUpEvent(char key) {
		this.key = key;
	}
	
	public char getKey() {
		return key;
	}
	
	public void setRedraw(boolean value) {
		redraw = value;
	}
	
	public boolean getRedraw() {
		return redraw;
	}
	
	public void setPopupUrl(String value) {
		url = value;
	}
	
	public String getPopupUrl() {
		return url;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
