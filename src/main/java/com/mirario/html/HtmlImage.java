/*
 * Image widget whose source can be changed after creation and which stores layout data without
 * applying it.
 */
package com.mirario.html;

import com.lantanor.faces.PeImage;

import framework.web.gui.widget.HasLayoutData;

public class HtmlImage extends PeImage implements HasLayoutData {

	private Object layoutData;
	
	public HtmlImage(String name, HtmlPage j2eePage) {
		super(new PeImage.Attributes(){{ setAlias(name); }});
	}

	public void setSource(String image) {
		PeImage.Attributes attrs = new PeImage.Attributes();
		// A new attribute set carrying only the image is passed on each call.
		attrs.setImage(image);
		super.setAttributes(attrs);
	}

	@Override
	public void setLayoutData(Object data) {
		// Only stored here, with no sizing applied.
		layoutData = data;
	}

	@Override
	public Object getLayoutData() {
		return layoutData;
	}

}
