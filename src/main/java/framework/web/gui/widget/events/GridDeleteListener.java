package framework.web.gui.widget.events;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations and what they reference must serialize.
 */
public interface GridDeleteListener extends Serializable {

	/**
	 * Evento que sucede cuando se da click de eliminar una fila en la grilla.
	 * 
	 * @param source
	 *            El objeto fuente de donde se dispara el evento.
	 * @param target
	 *            La fila que se intenta eliminar.
	 */
	public void handleEvent(Object source, Object target);

}
