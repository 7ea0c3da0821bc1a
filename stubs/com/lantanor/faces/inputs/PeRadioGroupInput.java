/*
 * Stand-in for the UI toolkit's radio group (the toolkit can't be had): options (key -> label, a
 * null key is the label itself), a title with its alignment, and the selected key.
 */
package com.lantanor.faces.inputs;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lantanor.faces.structs.PeHorizontalAlignment;

public class PeRadioGroupInput extends PeInput<Object> {

	private static final long serialVersionUID = 1L;

	public static class Attributes extends PeInput.Attributes {

		private static final long serialVersionUID = 1L;

	}

	private final Map<Object, String> options = new LinkedHashMap<>();

	public PeRadioGroupInput(Attributes attrs) {
		super(attrs);
	}

	public void addOption(Object key, String label) {
		options.put(key == null ? label : key, label);
		push("options", new LinkedHashMap<>(options));
	}

	public void setTitle(String title, PeHorizontalAlignment align) {
		update("title", title);
		setTitleAlign(align);
	}

	public void setTitleAlign(PeHorizontalAlignment align) {
		update("titleAlign", align == null ? null : align.name());
	}

}
