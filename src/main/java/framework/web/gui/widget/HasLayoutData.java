/*
 * Lets a widget store an arbitrary layout object for its container.
 */
package framework.web.gui.widget;

public interface HasLayoutData {
	
	public void setLayoutData(Object data);
	
	public Object getLayoutData();

}
