/*
 * A base controller for screens in the faces framework. It lays out its children through a flow
 * layout, keeps the value it was opened with, and sends its title to the form descriptor and to
 * the nearest enclosing panel. It opens other modules in modal windows and closes itself by firing
 * the host window's CLOSE event. When the window is closed, listeners get the caller's arguments
 * and can veto the close through an "allow" flag before the controller is destroyed.
 */
package framework.web;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.core.configuration.Form;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PePanel;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.PeWindow;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.layouts.PeFlowLayout;
import com.mirario.html.HtmlPage;

import framework.web.gui.widget.events.ICloseListener;

import java.util.Hashtable;

public class BaseController extends PeComposite implements HtmlPage {

	/**
	 * Mutable holder for the value given to showModal. getModalArguments unwraps it and returns
	 * null when no holder was supplied.
	 */
	public static class ModalArgument {

		private Object value;

		public ModalArgument(Object value) {
			this.value = value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public Object getValue() {
			return value;
		}

	}

	private PeFlowLayout layout;
	private BaseController.ModalArgument modalArgument;
	/**
	 * Only close(Object) sets this, and only when the parent is a PeWindow, so the no-argument
	 * close() destroys the controller without marking it closed.
	 */
	private boolean _is_closed = false;
	private String _title;

	public BaseController(BaseController.ModalArgument modalArgument) {
		this(null, modalArgument);
	}

	public BaseController(PeComposite.Attributes attrs,
			BaseController.ModalArgument modalArgument) {
		super(attrs);
		this.modalArgument = modalArgument;
		this.layout = new PeFlowLayout(this);
		// Runs last, so overrides already see modalArgument and layout. By Java rules, a
		// subclass's own field initializers have not yet run at this point.
		this.initialize();
	}

	protected void initialize() {
		// Do nothing
		// Controllers override this method to initialize their properties
	}

	@Override
	public void setTitle(String text) {
		_title = text;
		// Uses the inherited form first and falls back to the descriptor registered for the
		// runtime class, so subclasses get their own entry.
		Form form = this.form;
		if (form == null) {
			form = PeFacesApplication.getInstance()
					.getFormDescriptor(this.getClass());
		}
		if (form != null)
			form.setAttributeValue("title", text);

		// Walks up the parents and retitles only the first PePanel it meets. Each non-panel parent
		// is cast to PeWidget to keep climbing.
		IPeComposite parent = this.getParent();
		while (parent != null) {
			if (parent instanceof PePanel) {
				PePanel dialog = (PePanel) parent;
				dialog.setTitle(text);
				break;
			}
			parent = ((PeWidget<?>) parent).getParent();
		}
	}

	public String getTitle() {
		return _title;
	}

	public void add(PeWidget<?> child) {
		this.layout.add(child);
	}

	protected void replaceComponent(String name, PeWidget<?> newComponent) {
		// The loop stops at the first child whose alias matches, so only that child is replaced at
		// its position. The name must not be null, because name.equals is called on it. With no
		// match, index stays -1 and is passed to addAt unchanged.
		int index = -1;
		for (int i = 0; i < getChildCount() && index < 0; i++) {
			if (name.equals(((PeWidget<?>) getChildAt(i)).getAlias())) index = i;
		}
		if (index >= 0) removeChild(index);
		this.layout.addAt(index, newComponent, null);
	}

	@Override
	public String getApplicationName() {
		return PeFacesApplication.getInstance().getName();
	}

	public Object getModalArguments() {
		return (modalArgument != null) ? modalArgument.value : null;
	}

	public boolean isClosed() {
		return _is_closed;
	}

	protected void close() {
		this.destroy();
	}

	/**
	 * Closing goes through the host window's CLOSE event only when the parent is a PeWindow. In
	 * every other case this just destroys the controller.
	 */
	protected void close(Object args) {
		if (getParent() != null && getParent() instanceof PeWindow) {
			// This flag is set before listeners run; a veto clears it again.
			_is_closed = true;
			PeWindow window = (PeWindow) getParent();
			PeEventObject event = new PeEventObject(this);
			event.setObject("args", args);
			window.fireEvent(PeWindow.CLOSE, event);
			// A listener that never sets "allow" leaves the default true, so only an explicit
			// false vetoes the close.
			boolean allow = event.asBoolean("allow",
					Boolean.TRUE.booleanValue());
			if (!allow) {
				_is_closed = false;
				return;
			}
			// The window's CLOSE listeners are dropped before destroy runs, so a successful close
			// notifies them only once.
			if (window.listeners() != null)
				window.listeners().remove(PeWindow.CLOSE);
		}

		this.close();
	}

	/**
	 * The shorter overloads fill in a 400 by 200 window, no params, no close listener and a close
	 * button, unless those are given.
	 */
	public void showModal(String moduleAlias) {
		this.showModal(moduleAlias, 400, 200, null, null, true);
	}

	public void showModal(String moduleAlias, boolean showCloseButton) {
		this.showModal(moduleAlias, 400, 200, null, null, showCloseButton);
	}

	public void showModal(String moduleAlias, Object params) {
		this.showModal(moduleAlias, 400, 200, params, null, true);
	}

	public void showModal(String moduleAlias, Object params,
			boolean showCloseButton) {
		this.showModal(moduleAlias, 400, 200, params, null, showCloseButton);
	}

	public void showModal(String moduleAlias, ICloseListener onclose) {
		this.showModal(moduleAlias, 400, 200, null, onclose, true);
	}

	public void showModal(String moduleAlias, ICloseListener onclose,
			boolean showCloseButton) {
		this.showModal(moduleAlias, 400, 200, null, onclose, showCloseButton);
	}

	public void showModal(String moduleAlias, Object params, ICloseListener onclose) {
		this.showModal(moduleAlias, 400, 200, params, onclose, true);
	}

	public void showModal(String moduleAlias, Object params,
			ICloseListener close, boolean showCloseButton) {
		this.showModal(moduleAlias, 400, 200, params, close, showCloseButton);
	}

	public void showModal(String moduleAlias, int width, int height) {
		this.showModal(moduleAlias, width, height, null, null, true);
	}

	public void showModal(String moduleAlias, int width, int height,
			boolean showCloseButton) {
		this.showModal(moduleAlias, width, height, null, null, showCloseButton);
	}

	public void showModal(String moduleAlias, int width, int height,
			Object params) {
		this.showModal(moduleAlias, width, height, params, null, true);
	}

	public void showModal(String moduleAlias, int width, int height,
			Object params, boolean showCloseButton) {
		this.showModal(moduleAlias, width, height, params, null, showCloseButton);
	}

	public void showModal(String moduleAlias, int width, int height,
			ICloseListener onClose) {
		this.showModal(moduleAlias, width, height, null, onClose, true);
	}

	public void showModal(String moduleAlias, int width, int height,
			ICloseListener onClose, boolean showCloseButton) {
		this.showModal(moduleAlias, width, height, null, onClose,
				showCloseButton);
	}

	public void showModal(String moduleAlias, int width, int height,
			Object params, ICloseListener onClose) {
		this.showModal(moduleAlias, width, height, params, onClose, true);
	}

	public void showModal(String moduleAlias, int width, int height,
			Object params, final ICloseListener onClose, boolean showCloseButton) {
		PeWindow.Attributes config = new PeWindow.Attributes();
		config.setWidth(Integer.valueOf(width));
		config.setHeight(Integer.valueOf(height));
		config.setClosable(showCloseButton);
		// Passes the "args" object that close(Object) put on the event to onClose. If onClose is
		// null, the event is ignored.
		config.setEventListener(
				PeWindow.CLOSE,
				new IPeEventListener() {
					public void handleEvent(PeEventObject event) {
						if (onClose != null)
							onClose.onCloseEvent(event.getObject("args"));
					}
				});
		// With null params the one-element array holds null, so the opened controller's
		// getModalArguments returns null.
		BaseController.ModalArgument argument = null;
		if (params != null) {
			argument = new BaseController.ModalArgument(params);
		}
		PeFacesApplication.getInstance().openModal(moduleAlias, config,
				new Object[] { argument });
	}

	public static String[] getParameter(Hashtable parms, String id) {
		return null;
	}

	/**
	 * Returns the shared application instance, the same one used for titles and modals.
	 */
	public PeFacesApplication getSession() {
		return PeFacesApplication.getInstance();
	}
}
