/*
 * Stand-in for the UI toolkit's container (the toolkit can't be had): its children, in order,
 * placed by a layout, and the frame decoration of the container.
 */
package com.lantanor.faces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lantanor.core.configuration.Form;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.faces.structs.PeHorizontalAlignment;

public class PeComposite extends PeWidget<PeComposite.Attributes> implements IPeComposite {

	private static final long serialVersionUID = 1L;

	public enum Overflow {
		AUTO, HIDDEN
	}

	/**
	 * A frame drawn around the container, with a title. Once applied to a container, changes to
	 * its title reach the client.
	 */
	public abstract static class Decoration implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;
		private PeHorizontalAlignment titleAlign;
		private PeComposite owner;

		protected Decoration(String title) {
			this.title = title;
		}

		public void setTitle(String title) {
			this.title = title;
			changed();
		}

		public void setTitleAlign(PeHorizontalAlignment titleAlign) {
			this.titleAlign = titleAlign;
			changed();
		}

		private void changed() {
			if (owner != null) owner.response.push(owner.getId(), "decoration", toData());
		}

		Map<String, Object> toData() {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("type", getClass().getSimpleName());
			data.put("title", title);
			data.put("titleAlign", titleAlign == null ? null : titleAlign.name());
			return data;
		}

	}

	public static class GroupDecoration extends Decoration {

		private static final long serialVersionUID = 1L;

		public GroupDecoration(String title) {
			super(title);
		}

	}

	public static class WindowDecoration extends Decoration {

		private static final long serialVersionUID = 1L;

		public WindowDecoration(String title) {
			super(title);
		}

	}

	public static class Attributes extends PeWidget.Attributes {

		private static final long serialVersionUID = 1L;

		private Decoration decoration;

		public void setOverflow(Overflow overflow) {
			put("overflow", overflow.name());
		}

		public void setBackgroundColor(String color) {
			put("backgroundColor", color);
		}

		public void setDecoration(Decoration decoration) {
			this.decoration = decoration;
		}

		public Decoration getDecoration() {
			return decoration;
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			if (decoration != null) data.put("decoration", decoration.toData());
		}

	}

	/**
	 * The app.xml descriptor when the container was opened as a form.
	 */
	protected Form form;

	private final List<PeWidget<?>> children = new ArrayList<>();

	public PeComposite() {
		this(null);
	}

	public PeComposite(Attributes attrs) {
		super(attrs);
		if (attrs != null && attrs.decoration != null) attrs.decoration.owner = this;
	}

	@Override
	public void setAttributes(Attributes attrs) {
		super.setAttributes(attrs);
		if (attrs.decoration != null) attrs.decoration.owner = this;
	}

	/**
	 * Places the widget at the index (-1: at the end), taking it from its former parent.
	 */
	void insert(int index, PeWidget<?> widget, Object layoutData) {
		if (widget.parent != null) widget.parent.detach(widget);
		if (index < 0 || index > children.size()) index = children.size();
		children.add(index, widget);
		widget.parent = this;
		Map<String, Object> add = new LinkedHashMap<>();
		add.put("child", widget.getId());
		add.put("index", index);
		response.push(getId(), "add", add);
		PeWidgetHelper.setLayoutData(widget, layoutData);
	}

	void detach(PeWidget<?> widget) {
		if (children.remove(widget)) {
			widget.parent = null;
			response.push(getId(), "remove", widget.getId());
		}
	}

	int indexOf(PeWidget<?> widget) {
		return children.indexOf(widget);
	}

	/**
	 * Called after a child was destroyed.
	 */
	void childDestroyed(PeWidget<?> child) {
	}

	public int getChildCount() {
		return children.size();
	}

	public IPeWidget getChildAt(int index) {
		return children.get(index);
	}

	/**
	 * Takes the child out without destroying it.
	 */
	public void removeChild(int index) {
		detach(children.get(index));
	}

	public void deleteChild(int index) {
		children.get(index).destroy();
	}

	public List<IPeWidget> removeAllChildren() {
		List<IPeWidget> removed = new ArrayList<>(children);
		for (IPeWidget child : removed) {
			detach((PeWidget<?>) child);
		}
		return removed;
	}

	public void deleteAllChildren() {
		for (PeWidget<?> child : new ArrayList<>(children)) {
			child.destroy();
		}
	}

	public void setBackgroundColor(String color) {
		response.push(getId(), "backgroundColor", color);
	}

	@Override
	public void destroy() {
		if (!isValid()) return;
		for (PeWidget<?> child : new ArrayList<>(children)) {
			child.destroy();
		}
		super.destroy();
	}

}
