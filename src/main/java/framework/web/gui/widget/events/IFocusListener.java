package framework.web.gui.widget.events;

import java.util.EventObject;

/**
 * Counterpart of IExitListener, called when the widget gains focus.
 */
public interface IFocusListener {
	
	/**
	 * Evento que sucede cuando el widget obtiene el foco.
	 * 
	 * @param e
	 *            El evento de foco.
	 */
	public void onFocusEvent(EventObject e);
	
}
