package framework.web.gui.widget.events;

/**
 * The event carries both the old value and the new one.
 */
public interface IChangeListener {
	
	/**
	 * Evento que sucede cuando el widget cambio su valor.
	 * 
	 * @param e
	 *            El evento con el valor anterior y el nuevo.
	 */
	public void onChangeEvent(ChangeEvent e);
	
}
