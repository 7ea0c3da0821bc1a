package framework.web.gui.widget.events;

import framework.web.gui.widget.models.ISearchModel;

/**
 * The returned String is the value used for the given search column.
 */
public interface ILookupFieldSelectorListener {
	
	/**
	 * Devuelve el valor a usar para la columna de busqueda indicada.
	 * 
	 * @param column
	 *            La columna del modelo de busqueda.
	 * @param params
	 *            Los parametros de la busqueda.
	 */
	public String select(ISearchModel.IColumn column, String params);

}
