package framework.web.gui.widget.events;

import java.io.Serializable;

/**
 * Extends Serializable, unlike the other I-prefixed listeners.
 */
public interface IMenuItemClickListener extends Serializable {
	
	/**
	 * Evento que sucede cuando se da click sobre uno de las opciones del menu.
	 * 
	 * @param source
	 *            El evento de click del menu.
	 */
	public void doClick(MenuItemClickEvent source);
	
}
