/*
 * Stand-in for the UI toolkit's image (the toolkit can't be had): one image per state (normal,
 * selected, pressed, disabled) and a CLICK event.
 */
package com.lantanor.faces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeImage extends PeWidget<PeImage.Attributes> {

	private static final long serialVersionUID = 1L;

	public static final Integer CLICK = 0x1;

	/**
	 * State bits, combined with |.
	 */
	public static class ImageState {
		public static final int NORMAL = 0x1;
		public static final int SELECTED = 0x2;
		public static final int PRESSED = 0x4;
		public static final int DISABLE = 0x8;
	}

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		private final List<Map<String, Object>> states = new ArrayList<>();

		public void setImage(String image) {
			put("image", image);
		}

		/**
		 * The states that the single image of setImage shows.
		 */
		public void setImageState(int states) {
			put("imageState", states);
		}

		public void addImageState(String image, int state) {
			states.add(imageState(image, state));
			put("images", states);
		}

		public void setHint(String hint) {
			put("hint", hint);
		}

	}

	public PeImage(Attributes attrs) {
		super(attrs);
	}

	public void addImageState(String image, int state) {
		response.push(getId(), "addImageState", imageState(image, state));
	}

	private static Map<String, Object> imageState(String image, int state) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("image", image);
		map.put("state", state);
		return map;
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		dispatchEvents(selector, data, CLICK);
	}

}
