package framework.web.gui.widget.events;

import java.util.Map;

/**
 * Same signature as GridAppendListener, but this is not Serializable.
 */
public interface IEventListener {
	/**
	 * Evento generico de un widget.
	 * 
	 * @param source
	 *            El objeto fuente de donde se dispara el evento.
	 * @param target
	 *            Los datos del evento.
	 */
	public void handleEvent(Object source, Map<String, Object> target);
}
