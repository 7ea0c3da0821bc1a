/*
 * Stand-in for the UI toolkit's message boxes (the toolkit can't be had): pushes a dialog to the
 * client of the current application.
 */
package com.lantanor.faces;

import java.util.LinkedHashMap;
import java.util.Map;

public class PeMessages {

	public enum Icon {
		INFO, ERROR
	}

	public static void showDialog(String title, String message) {
		showDialog(title, message, Icon.INFO);
	}

	public static void showDialog(String title, String message, Icon icon) {
		Map<String, Object> dialog = new LinkedHashMap<>();
		dialog.put("title", title);
		dialog.put("message", message);
		dialog.put("icon", icon.name());
		PeFacesApplication.getInstance().getResponse().push(null, "dialog", dialog);
	}

}
