/*
 * Stand-in for the UI toolkit's per-session application (the toolkit can't be had). It holds its
 * own copy of the app.xml configuration (a title set in one session stays there), the widgets by
 * id, and the Response of the session; getInstance() is the application bound to the thread that
 * handles the request. Forms are built by reflection from their app.xml class, with the given
 * constructor arguments.
 */
package com.lantanor.faces;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

import com.lantanor.core.configuration.Configuration;
import com.lantanor.core.configuration.Form;
import com.lantanor.faces.core.protocol.Response;

public class PeFacesApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<PeFacesApplication> current = new ThreadLocal<>();

	private final Configuration configuration;
	private String title;
	private final Response response = new Response();
	private final Map<Long, PeWidget<?>> widgets = new HashMap<>();
	private long lastId;
	private PeComposite mainForm;

	public PeFacesApplication(Configuration configuration, String title) {
		this.configuration = (Configuration) SerializationUtils.clone(configuration);
		this.title = title;
	}

	public static PeFacesApplication getInstance() {
		return current.get();
	}

	/**
	 * Binds the application to the current thread (null unbinds).
	 */
	public static void setInstance(PeFacesApplication application) {
		current.set(application);
	}

	public String getName() {
		return configuration.getApplicationName();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		response.push(null, "title", title);
	}

	public Response getResponse() {
		return response;
	}

	Long register(PeWidget<?> widget) {
		Long id = ++lastId;
		widgets.put(id, widget);
		return id;
	}

	void unregister(Long id) {
		widgets.remove(id);
	}

	public PeWidget<?> getWidgetById(Long id) {
		return widgets.get(id);
	}

	public Form getFormDescriptor(Class<?> type) {
		for (Form form : configuration.getForms()) {
			if (type.getName().equals(form.getAttributeValue("class"))) return form;
		}
		return null;
	}

	private Form getForm(String alias) {
		for (Form form : configuration.getForms()) {
			if (alias.equals(form.getAttributeValue("alias"))) return form;
		}
		throw new IllegalArgumentException("No form " + alias + " in app.xml");
	}

	/**
	 * Builds the form's class with a constructor that takes as many arguments as given.
	 */
	private PeComposite openForm(Form form, Object[] args) {
		try {
			for (Constructor<?> constructor : Class.forName(form.getAttributeValue("class")).getConstructors()) {
				if (constructor.getParameterCount() == args.length) {
					PeComposite composite = (PeComposite) constructor.newInstance(args);
					composite.form = form;
					return composite;
				}
			}
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No constructor of " + args.length + " arguments for form "
				+ form.getAttributeValue("alias"));
	}

	/**
	 * Opens the main form of app.xml, once.
	 */
	public void start() {
		Form main = configuration.getMainForm();
		if (mainForm != null || main == null) return;
		setTitle(title);
		mainForm = openForm(main, new Object[] { null });
		response.push(null, "main", mainForm.getId());
	}

	public void openModal(String alias, PeWindow.Attributes config, Object[] args) {
		PeComposite module = openForm(getForm(alias), args);
		config.setModal(true);
		config.setContent(module);
		if (module.form.getAttributeValue("title") != null) config.setTitle(module.form.getAttributeValue("title"));
		new PeWindow(config);
	}

	/**
	 * A client event for the widget with that id.
	 */
	public void handle(Long id, Integer selector, Map<Object, Object> data) {
		PeWidget<?> widget = widgets.get(id);
		if (widget == null) throw new IllegalArgumentException("No widget " + id);
		widget.synchronizeData(new HashMap<>(), data);
		widget.dispatch(selector, data);
	}

}
