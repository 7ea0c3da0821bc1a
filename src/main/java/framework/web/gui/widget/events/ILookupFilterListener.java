package framework.web.gui.widget.events;

/**
 * The event object carries the data store, the search model and the filter columns.
 */
public interface ILookupFilterListener {
	
	/**
	 * Evento que sucede cuando se filtra una busqueda.
	 * 
	 * @param source
	 *            Los datos del filtro.
	 */
	public void handleEvent(LookupFilterEventObject source);
	
}
