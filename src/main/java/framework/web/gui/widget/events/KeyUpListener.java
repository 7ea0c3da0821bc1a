package framework.web.gui.widget.events;

/**
 * The handler reports its results by setting them on the event.
 */
public interface KeyUpListener {

	/**
	 * Evento que sucede cuando se digito una nueva tecla en el texto.
	 * 
	 * @param ev Evento de teclas.
	 */
	public void onKeyUp(KeyUpEvent ev);
	
}
