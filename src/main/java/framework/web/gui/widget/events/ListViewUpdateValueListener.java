package framework.web.gui.widget.events;

import framework.web.gui.widget.ListView;

import java.io.Serializable;

/**
 * Row and column are int indexes. Extends Serializable, so implementations must serialize.
 */
public interface ListViewUpdateValueListener extends Serializable {

	/**
	 * Se dispara cuando se va a hacer un commit de un cambio en el list view.
	 * @param listView El list view modificado.
	 * @param row La fila del cambio.
	 * @param column La columna del cambio.
	 */
	public void handleEvent(ListView listView, int row, int column);

}
