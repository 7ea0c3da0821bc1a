/*
 * Common state that page components expose: enabled, visible, theme and an opaque layout-data
 * object.
 */
package com.mirario.html;

import java.io.Serializable;

public interface HtmlComponent extends Serializable {
	
	boolean getEnabled();
	void setEnabled(boolean value);

	boolean getVisible();
	void setVisible(boolean value);
	
	void setTheme(String theme);
	String getTheme();
	
	Object getLayoutData();
	void setLayoutData(Object data);

}
