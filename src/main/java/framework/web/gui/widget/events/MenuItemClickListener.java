package framework.web.gui.widget.events;

/**
 * Implementations must provide both onClick and the inherited doClick.
 */
public interface MenuItemClickListener extends IMenuItemClickListener {
	/**
	 * Evento que sucede cuando se da click sobre uno de las opciones del menu.
	 * 
	 * @param source
	 *            El evento de click del menu.
	 */
	public void onClick(MenuItemClickEvent source);
}
