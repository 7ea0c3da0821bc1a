/*
 * Adapts the framework's many listener interfaces onto one handler method of a controller object.
 * The constructor looks the handler up by name through LoadMethod, and each callback packs its
 * arguments into a NotifyEvent under the keys NotifyEvent defines before calling invokeMethod. The
 * controller is held only through a WeakReference, so once nothing else references it every
 * callback does nothing and reports false. Externalization writes the controller and the handler's
 * name, and reading resolves the method again by reflection.
 */
package framework.web.util;

import com.mirario.html.events.SubmitEvent;
import com.mirario.html.events.SubmitListener;
import com.mirario.html.events.ValueChangedEvent;
import com.mirario.html.events.ValueChangedListener;

import framework.web.gui.widget.BasicDetail;
import framework.web.gui.widget.events.ChangeEvent;
import framework.web.gui.widget.events.GridAppendListener;
import framework.web.gui.widget.events.GridDeleteListener;
import framework.web.gui.widget.events.GridEditListener;
import framework.web.gui.widget.events.IButtonClickListener;
import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IEventListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IPageSearchListener;
import framework.web.gui.widget.events.ITabBarChangeListener;
import framework.web.gui.widget.events.PageSearchEventObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Map;

public class NotifyDelegate implements SubmitListener,
ValueChangedListener, GridAppendListener, GridEditListener,
GridDeleteListener, IChangeListener, IButtonClickListener, IEventListener,
IExitListener, IPageSearchListener, ITabBarChangeListener, Externalizable {
	private static final long serialVersionUID = 1L;
	Method method;
	/**
	 * Weak, so registering this delegate on a widget does not by itself keep the controller alive.
	 */
	WeakReference<Object> wrctrl;

	public NotifyDelegate(Object ctrl, String handler) {
		// Fails at construction, so a misspelled handler name surfaces when the delegate is built
		// rather than on the first event.
		method = LoadMethod(ctrl.getClass(), handler);
		if (method == null) {
			throw new RuntimeException("No such method " + handler + " found");
		}
		wrctrl = new WeakReference<Object>(ctrl);
	}

	/**
	 * Public no-argument constructor needed by Externalizable; readExternal then fills both
	 * fields.
	 */
	public NotifyDelegate() {
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes the controller object itself, so it must be serializable; if it was already
		// collected, null is written and readExternal leaves method unset.
		out.writeObject(wrctrl.get());
		out.writeUTF(method != null ? method.getName() : "");
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// The restored controller is again held weakly, so it stays alive only while something
		// else references it.
		Object listener = in.readObject();
		wrctrl = new WeakReference<Object>(listener);
		String methodName = in.readUTF();
		if (listener != null) {
			method = LoadMethod(listener.getClass(), methodName);
		}
	}

	/**
	 * Procura o handler (com um parâmetro NotifyEvent) na classe e, se não achar, nas superclasses.
	 */
	protected static Method LoadMethod(Class<?> clazz, String methodName) {
		if (clazz == null) {
			return null;
		}
		Method method = null;
		try {
			// Only a single parameter of exactly NotifyEvent matches; getDeclaredMethod also finds
			// private handlers, which setAccessible makes callable. On failure the search moves to
			// the superclass, ending when getSuperclass returns null past Object.
			method = clazz.getDeclaredMethod(methodName, NotifyEvent.class);
			method.setAccessible(true);
			return method;
		} catch (Exception e) {
			method = null;
			return LoadMethod(clazz.getSuperclass(), methodName);
		}
	}

	private boolean invokeMethod(NotifyEvent evt) {
		Object ctrl = wrctrl.get();
		if (ctrl != null) {
			Boolean ret = null;
			try {
				// A handler returning void yields null and so false; an exception thrown by the
				// handler arrives wrapped, is printed, and also gives false.
				ret = (Boolean) method.invoke(ctrl, evt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret != null ? ret : false;
		} else {
			return false;
		}
	}

	/**
	 * Interface SubmitListener
	 */
	@Override
	public boolean submitPerformed(SubmitEvent event) {
		NotifyEvent ev = new NotifyEvent();
		ev.putParam(NotifyEvent.SENDER, event.getSource());
		return invokeMethod(ev);
	}

	/**
	 * Interface ValueChangedListener
	 */
	@Override
	public boolean valueChanged(ValueChangedEvent e) {
		NotifyEvent ev = new NotifyEvent();
		ev.putParam(NotifyEvent.SENDER, e.getSource());
		return invokeMethod(ev);
	}

	/**
	 * Interface GridAppendListener
	 */
	@Override
	public void handleEvent(Object sender, Map<String, Object> rowData) {
		// The grid callbacks discard the handler's boolean, unlike submitPerformed and
		// valueChanged, which return it.
		NotifyEvent e = new NotifyEvent();
		e.putParam(NotifyEvent.SENDER, sender);
		e.putParam(NotifyEvent.ROW_DATA, rowData);
		invokeMethod(e);
	}

	/**
	 * Interface GridEditListener
	 */
	@Override
	public void handleEvent(Object sender, Object key,
			Map<String, Object> rowData) {
		NotifyEvent e = new NotifyEvent();
		e.putParam(NotifyEvent.SENDER, sender);
		e.putParam(NotifyEvent.KEY, key);
		e.putParam(NotifyEvent.ROW_DATA, rowData);
		invokeMethod(e);
	}

	/**
	 * Interface GridDeleteListener
	 */
	@Override
	public void handleEvent(Object sender, Object key) {
		NotifyEvent e = new NotifyEvent();
		e.putParam(NotifyEvent.SENDER, sender);
		e.putParam(NotifyEvent.KEY, key);
		invokeMethod(e);
	}

	public void doAfterSearch(EventObject ev) {
		NotifyEvent e = new NotifyEvent();
		e.putParam(NotifyEvent.SENDER, ev.getSource());
		invokeMethod(e);
	}

	/**
	 * Interface IChangeListener
	 */
	@Override
	public void onChangeEvent(ChangeEvent ev) {
		NotifyEvent e = new NotifyEvent();
		e.putParam(NotifyEvent.SENDER, ev.getSource());
		invokeMethod(e);
	}

	/**
	 * Dispara o evento com a linha e a coluna da célula.
	 */
	public void handleEvent(Object sender, int row, int column) {
		try {
			NotifyEvent e = new NotifyEvent();
			e.putParam(NotifyEvent.SENDER, sender);
			// Row and column are stored as strings, so row 3 becomes "3".
			e.putParam(NotifyEvent.ROW, "" + row);
			e.putParam(NotifyEvent.COLUMN, "" + column);
			invokeMethod(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispara o evento genérico só com a chave do registro.
	 */
	public void handleEvent(Object key) {
		try {
			NotifyEvent e = new NotifyEvent();
			e.putParam(NotifyEvent.KEY, key);
			invokeMethod(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Interface IButtonClickListener
	 */
	@Override
	public void doClick(EventObject e) {
		NotifyEvent event = new NotifyEvent();
		event.putParam(NotifyEvent.SENDER, e.getSource());
		invokeMethod(event);
	}

	public void handleEvent(BasicDetail detail, Object key, int action) {
		NotifyEvent event = new NotifyEvent();
		event.putParam(NotifyEvent.DETAIL, detail);
		event.putParam(NotifyEvent.KEY, key);
		event.putParam(NotifyEvent.ACTION, new Integer(action));
		invokeMethod(event);
	}

	/**
	 * Interface IExitListener
	 */
	@Override
	public void onExitEvent(EventObject e) {
		// Exit events reuse the click path, so the handler sees only SENDER.
		this.doClick(e);
	}

	/**
	 * Interface IPageSearchListener
	 */
	@Override
	public void handleEvent(PageSearchEventObject value) {
		NotifyEvent event = new NotifyEvent();
		event.putParam(NotifyEvent.SEARCH_OBJECT, value);
		invokeMethod(event);
	}


	@Override
	public boolean changeTab(ChangeEvent e) {
		NotifyEvent event = new NotifyEvent();
		event.putParam(NotifyEvent.OLD_VALUE, e.getOldValue());
		event.putParam(NotifyEvent.NEW_VALUE, e.getNewValue());
		// ALLOW starts as TRUE and the handler's return value is ignored; the handler vetoes the
		// tab change by putting ALLOW back as Boolean.FALSE.
		event.putParam(NotifyEvent.ALLOW, Boolean.TRUE);
		invokeMethod(event);
		return (Boolean) event.getParam(NotifyEvent.ALLOW);
	}

}
