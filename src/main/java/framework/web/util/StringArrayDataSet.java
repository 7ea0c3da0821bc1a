/*
 * Loads a two-dimensional String array into a data set, with one STRING column of width 255 per
 * entry of the first row, named by position as "0", "1" and so on.
 */
package framework.web.util;

public class StringArrayDataSet extends ArrayListDataSet {

	private static final long serialVersionUID = 1L;

	public StringArrayDataSet(String[][] s)
    {
      
        int rowSize;
        FieldDefs defs = getFieldDefs();
        // The column count comes from the first row only, so s must be non-empty and s[0]
        // non-null.
        String[] row = s[0];
        int iSize = row.length;
        for(int i = 0; i < iSize; i++)
        {
            FieldDef def = new FieldDef(String.valueOf(i), 255, FieldDef.STRING);
            defs.add(def);
        }

        rowSize = s.length;
        for(int rowIndex = 0; rowIndex < rowSize; rowIndex++)
        {
            row = s[rowIndex];
            // A null row is skipped without appending a record.
            if(row != null)
            {
                append();
                int colSize = row.length;
                for(int colIndex = 0; colIndex < colSize; colIndex++)
                    try
                    {
                        setField(recno(), colIndex, row[colIndex]);
                    }
                    catch(DataSetException e)
                    {
                        // A failing cell is printed and the remaining cells still load.
                        e.printStackTrace();
                    }

            }
        }

        go(0);
    }
}
