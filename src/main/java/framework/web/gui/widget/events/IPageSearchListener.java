package framework.web.gui.widget.events;

/**
 * The event object holds the data for the page search.
 */
public interface IPageSearchListener {
	
	/**
	 * Evento que sucede cuando se realiza una busqueda en la pagina.
	 * 
	 * @param source
	 *            Los datos de la busqueda.
	 */
	public void handleEvent(PageSearchEventObject source);
	
}
