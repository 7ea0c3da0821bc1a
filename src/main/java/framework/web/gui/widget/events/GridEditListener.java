package framework.web.gui.widget.events;

import java.io.Serializable;
import java.util.Map;

/**
 * Extends Serializable. The edited row is passed both as an object and as a column-name map.
 */
public interface GridEditListener extends Serializable {

	/**
	 * Evento que sucede cuando se da click en el boton de Editar en la grilla.
	 * Se entrega la fila en un mapa con el nombre de columnas como llaves y el
	 * valor de la fila como dato almacenado.
	 * 
	 * @param source
	 *            El objeto fuente de donde se dispara el evento.
	 * @param target
	 *            La fila que se intenta modificar.
	 * @param value
	 *            Los valores de la fila, por nombre de columna.
	 */
	public void handleEvent(Object source, Object target,
			Map<String, Object> value);

}
