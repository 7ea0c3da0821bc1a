package framework.web.gui.widget.events;

import java.io.Serializable;
import java.util.Map;

/**
 * Extends Serializable, so an implementation and everything it references must also be
 * serializable.
 */
public interface GridAppendListener extends Serializable {

	/**
	 * Evento que sucede cuando se da click en el boton de "nueva" fila en la
	 * grilla. Se entrega un mapa con los nombres de columnas como llaves y los
	 * valores a insertar.
	 * 
	 * @param source
	 *            El objeto fuente de donde se dispara el evento.
	 * @param target
	 *            Los valores de la nueva fila, por nombre de columna.
	 */
	public void handleEvent(Object source, Map<String, Object> target);

}
