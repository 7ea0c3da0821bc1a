package framework.web.gui.widget.interfaces;

import java.io.Serializable;

public abstract interface ITreeModel extends Serializable
{
	/**
	 * Every accessor takes a row index. getRow reports the current row, and gotoRow reports with
	 * its boolean result.
	 */
	public abstract int getRowCount();
	public abstract boolean gotoRow(int i);
	public abstract int getRow();
	
	public abstract Object getParentId(int i);
	public abstract Object getId(int i);
	public abstract Object getKey(int i);
	/**
	 * Returns the description text of the row.
	 *
	 * @param i Number of data row.
	 * @return A string containing the description text of the specified row.
	 */
	public abstract String getDescription(int i);
	public abstract String getHTMLDescription(int i, int j);
}
