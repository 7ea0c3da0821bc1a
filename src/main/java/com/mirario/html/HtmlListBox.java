/*
 * Combo-style list widget filled option by option from key and display pairs, with a settable size
 * and locally held layout data.
 */
package com.mirario.html;

import com.lantanor.faces.inputs.PeComboInput;

import java.util.HashMap;

public class HtmlListBox extends PeComboInput {

	@SuppressWarnings("serial")
	public HtmlListBox(String name, String theme, HtmlPage j2eePage, String table, String keyColumn, String dispColumn) {
		super(new PeComboInput.Attributes(){
			{
				setAlias(name);
				setTheme(theme);
				// Every instance starts with an empty item map.
				setListItems(new HashMap<Object, String>());
			}
		});
	}

	private HashMap<Object, String> list;
	private Object layoutData;

	public HtmlListBox(String name, HtmlPage j2eePage) {
		this(name, null, j2eePage, null, null, null);
	}

	public HtmlListBox(String name, String theme, HtmlPage j2eePage) {
		this(name, theme, j2eePage, null, null, null);
	}

	public void addOption(String key, String disp) {
		addOption(key, disp, false);
	}

	/**
	 * Options live in a HashMap, so display order does not follow insertion order and a repeated
	 * key replaces its display text. The whole map is sent again on each add, and selected also
	 * makes the option the current value.
	 */
	public void addOption(String key, String disp, boolean selected) {
		if (list == null) list = new HashMap<>();
		list.put(key, disp);
		setListItems(list);
		if (selected) setValue(key, disp);
	}

	public void setMulti(boolean multi) {
	}

	public void setSize(int size) {
		// The size goes through a new attribute set carrying only that value.
		PeComboInput.Attributes attrs = new PeComboInput.Attributes();
		attrs.setSize(size, null);
		setAttributes(attrs);
	}

	@Override
	public void setLayoutData(Object data) {
		layoutData = data;
	}

	public Object getLayoutData() {
		return layoutData;
	}
	
}
