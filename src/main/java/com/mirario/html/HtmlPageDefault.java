/*
 * Stateless page implementation that sends the name and title calls to the current
 * PeFacesApplication instance.
 */
package com.mirario.html;

import com.lantanor.faces.PeFacesApplication;

public class HtmlPageDefault implements HtmlPage {

	/**
	 * The private constructor makes this shared instance the only one.
	 */
	public static final HtmlPage instance = new HtmlPageDefault(); 

	private HtmlPageDefault() {
	}

	@Override
	public String getApplicationName() {
		return PeFacesApplication.getInstance().getName();
	}

	@Override
	public void setTitle(String title) {
		PeFacesApplication.getInstance().setTitle(title);
	}

}
