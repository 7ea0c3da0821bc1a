package framework.web.gui.widget.events;

/**
 * Only the source is passed; there is no event object.
 */
public interface ICloseListener {

	/**
	 * Evento que sucede cuando se cierra el widget.
	 * 
	 * @param source
	 *            El objeto fuente de donde se dispara el evento.
	 */
	public void onCloseEvent(Object source);

}
