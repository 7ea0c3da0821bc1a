package framework.web.gui.widget.events;

import java.io.Serializable;
import java.util.Map;

/**
 * Extends Serializable. The map holds each row with its selection state.
 */
public interface GridSelectionListener extends Serializable {

	/**
	 * Evento que sucede cuando se selecciona una fila en la grilla.
	 * 
	 * @param source
	 *            El objeto fuente de donde se dispara el evento.
	 * @param selectedRow
	 *            Las filas con su estado de seleccion.
	 */
	public void handleEvent(Object source, Map<Object, Boolean> selectedRow);

}
