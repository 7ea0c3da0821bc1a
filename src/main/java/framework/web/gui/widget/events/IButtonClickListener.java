package framework.web.gui.widget.events;

import java.util.EventObject;

/**
 * Unlike the grid listeners, this does not extend Serializable.
 */
public interface IButtonClickListener {
	
	/**
	 * Evento que sucede cuando se da click sobre un boton.
	 * 
	 * @param e
	 *            El evento de click.
	 */
	public void doClick(EventObject e);
}
