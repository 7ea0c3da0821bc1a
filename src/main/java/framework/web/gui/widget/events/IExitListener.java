package framework.web.gui.widget.events;

import java.util.EventObject;

/**
 * Counterpart of IFocusListener, called when focus leaves the widget.
 */
public interface IExitListener {
	
	/**
	 * Evento que sucede cuando el widget pierde el foco.
	 * 
	 * @param e
	 *            El evento de salida.
	 */
	public void onExitEvent(EventObject e);
	
}
