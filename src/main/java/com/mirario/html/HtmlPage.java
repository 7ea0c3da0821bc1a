/*
 * Page-level services: the application's name and setting the page title.
 */
package com.mirario.html;

public interface HtmlPage {
	
	String getApplicationName();
	
	void setTitle(String title);
	
}
