/*
 * Contract for text editors: maximum length, focus, read-only state and an inline style string.
 */
package com.mirario.html;

import java.io.Serializable;

public interface HtmlTextEdit extends Serializable {
	
	void setMaxLength(int length);
	int getMaxLength();
	
	void setFocus();
	
	void setReadOnly(boolean readOnly);
	boolean getReadOnly();
	
	void setStyle(String style);
	String getStyle();
	
}
