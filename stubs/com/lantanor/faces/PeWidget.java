/*
 * Stand-in for the UI toolkit's widget (the toolkit can't be had). A widget gets its id and the
 * application's Response when it is built, then create() pushes its client object. Setters push
 * what they change; a client event reaches dispatch(), which each widget class decodes itself.
 */
package com.lantanor.faces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.structs.PeInlineStyle;

public abstract class PeWidget<A extends PeWidget.Attributes> extends PeComponent implements IPeWidget {

	private static final long serialVersionUID = 1L;

	/**
	 * Settings of a widget; only those that were set are written to the client.
	 */
	public static class Attributes implements Serializable {

		private static final long serialVersionUID = 1L;

		private final Map<String, Object> values = new LinkedHashMap<>();
		private final List<Object[]> listeners = new ArrayList<>();

		protected void put(String name, Object value) {
			values.put(name, value);
		}

		protected Object get(String name) {
			return values.get(name);
		}

		public void setAlias(String alias) {
			put("alias", alias);
		}

		public void setTheme(String theme) {
			put("theme", theme);
		}

		public String getTheme() {
			return (String) get("theme");
		}

		public void setVisible(boolean visible) {
			put("visible", visible);
		}

		public boolean isVisible() {
			return !Boolean.FALSE.equals(get("visible"));
		}

		public void setEnabled(boolean enabled) {
			put("enabled", enabled);
		}

		public boolean isEnabled() {
			return !Boolean.FALSE.equals(get("enabled"));
		}

		public void setWidth(String width) {
			put("width", width);
		}

		public void setWidth(Integer width) {
			put("width", width + "px");
		}

		public void setHeight(String height) {
			put("height", height);
		}

		public void setHeight(Integer height) {
			put("height", height + "px");
		}

		public void setSize(String width, String height) {
			setWidth(width);
			setHeight(height);
		}

		public void setSize(Integer width, Integer height) {
			if (width != null) setWidth(width);
			if (height != null) setHeight(height);
		}

		public void setInlineStyle(String style) {
			put("style", style);
		}

		public void setFakeMode(boolean fakeMode) {
			put("fakeMode", fakeMode);
		}

		public boolean isFakeMode() {
			return Boolean.TRUE.equals(get("fakeMode"));
		}

		public void addEventListener(Integer key, IPeEventListener listener) {
			addEventListener(key, listener, PeComponent.EventType.DEFAULT);
		}

		public void addEventListener(Integer key, IPeEventListener listener, PeComponent.EventType type) {
			listeners.add(new Object[] { key, listener, type });
		}

		public void setEventListener(Integer key, IPeEventListener listener) {
			listeners.removeIf(l -> l[0].equals(key));
			addEventListener(key, listener);
		}

		protected void writeData(Map<Object, Object> data) {
			data.putAll(values);
		}

		/**
		 * The client form of these attributes.
		 */
		public Map<Object, Object> toData() {
			Map<Object, Object> data = new LinkedHashMap<>();
			writeData(data);
			return data;
		}

	}

	Response response;
	private final Long id;
	private final String alias;
	PeComposite parent;
	private boolean valid = true;
	private Object layoutData;
	private List<PeWidget<?>> dependents;

	protected PeWidget(A attrs) {
		PeFacesApplication application = PeFacesApplication.getInstance();
		response = application.getResponse();
		id = application.register(this);
		alias = attrs == null ? null : (String) ((Attributes) attrs).get("alias");
		create(attrs);
		if (attrs != null) installListeners(attrs);
	}

	private void installListeners(A attrs) {
		for (Object[] l : ((Attributes) attrs).listeners) {
			addEventListener((Integer) l[0], (IPeEventListener) l[1], (PeComponent.EventType) l[2]);
		}
	}

	/**
	 * Pushes the client object, named after the toolkit class the widget is.
	 */
	protected void create(A attrs) {
		Class<?> type = getClass();
		while (!type.getName().startsWith("com.lantanor.")) {
			type = type.getSuperclass();
		}
		response.pushNew(id, type.getSimpleName(), attrs);
	}

	@Override
	protected void listen(Integer key, PeComponent.EventType type) {
		Map<String, Object> listen = new LinkedHashMap<>();
		listen.put("event", getEventName(key));
		listen.put("type", type.name());
		response.push(id, "listen", listen);
	}

	public Long getId() {
		return id;
	}

	/**
	 * The name the widget was created with.
	 */
	public String getAlias() {
		return alias;
	}

	public IPeComposite getParent() {
		return parent;
	}

	public int getIndex() {
		return parent == null ? -1 : parent.indexOf(this);
	}

	public boolean isValid() {
		return valid;
	}

	public void setAttributes(A attrs) {
		response.push(id, "attributes", attrs.toData());
		installListeners(attrs);
	}

	public void setWidth(String width) {
		response.push(id, "width", width);
	}

	public void setWidth(Integer width) {
		response.push(id, "width", width + "px");
	}

	public void setHeight(String height) {
		response.push(id, "height", height);
	}

	public void setHeight(Integer height) {
		response.push(id, "height", height + "px");
	}

	public void setSize(int width, int height) {
		setWidth(Integer.valueOf(width));
		setHeight(Integer.valueOf(height));
	}

	public void setVisible(boolean visible) {
		response.push(id, "visible", visible);
		if (dependents != null) dependents.forEach(d -> d.setVisible(visible));
	}

	public void setEnabled(boolean enabled) {
		setEnable(enabled);
	}

	/**
	 * @deprecated use {@link #setEnabled(boolean)}
	 */
	@Deprecated
	public void setEnable(boolean enabled) {
		response.push(id, "enabled", enabled);
	}

	public void setInlineStyle(String style) {
		setInlineStyle(new PeInlineStyle(style));
	}

	public void setInlineStyle(PeInlineStyle style) {
		response.push(id, "style", style == null ? null : style.toString());
	}

	public void setLayoutData(Object data) {
		layoutData = data;
		response.push(id, "layoutData", data);
	}

	public Object getLayoutData() {
		return layoutData;
	}

	public void focus() {
		response.push(id, "focus");
	}

	/**
	 * A dependent widget follows this one: it is shown, hidden and destroyed with it.
	 */
	public void addDependentWidget(PeWidget<?> widget) {
		if (dependents == null) dependents = new ArrayList<>();
		dependents.add(widget);
	}

	/**
	 * Client state that arrives with an event, applied before dispatch.
	 */
	protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
	}

	/**
	 * A client event: selector holds the bits of the event keys.
	 */
	protected void dispatch(Integer selector, Map<Object, Object> data) {
	}

	/**
	 * Fires the listeners of each key whose bit is in the selector, with the client data.
	 */
	protected void dispatchEvents(Integer selector, Map<Object, Object> data, Integer... keys) {
		for (Integer key : keys) {
			if ((selector & key) != 0 && hasEventListener(key)) {
				PeEventObject event = new PeEventObject(this);
				data.forEach((k, v) -> event.setObject(String.valueOf(k), v));
				fireEvent(key, event);
			}
		}
	}

	public void destroy() {
		if (!valid) return;
		valid = false;
		if (dependents != null) dependents.forEach(PeWidget::destroy);
		onDestroyed();
		PeComposite owner = parent;
		if (owner != null) owner.detach(this);
		PeFacesApplication.getInstance().unregister(id);
		response.push(id, "destroy");
		if (owner != null) owner.childDestroyed(this);
	}

	public void deleteFromParent() {
		destroy();
	}

}
