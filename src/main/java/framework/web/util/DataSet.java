package framework.web.util;

import java.io.Serializable;

    /**
     * Esta é uma interface para manipulação de dados tipo Table.
     */
    public interface DataSet extends Serializable {
    /**
     * Retorna o recno atual.
     *
     * @return um inteiro que identificar o recno atual.
     */
                int recno();
    /**
     * Retorna o numero de registros contidos no objeto.
     *
     * @return um inteiro com o numero de registro contidos no
     *         objeto.
     */
                int reccount();
                /**
                 * In ArrayListDataSet, next and previous stay put at the ends and raise eof or bof
                 * instead of moving past them.
                 */
                void next();
                void previous();
                void first();
                void last();
    /**
     * Indica se o recno esta no final do arquivo.
     *
     * @return Verdadeiro se o recno esta no final do arquivo.
     */
                boolean eof();
    /**
     * Indica se o recno esta no inicio do arquivo.
     *
     * @return Verdadeiro se o recno esta no inicio do arquivo.
     */
                boolean bof();
                /**
                 * Returns false and leaves the cursor alone when pos is rejected.
                 */
                boolean go(int pos);

                Field getField(String fieldName)
                        throws DataSetException;

                /**
                 * Row-based lookups may move the cursor, and in ArrayListDataSet may append a row.
                 */
                Field getField(final int row, String fieldName)
                        throws DataSetException;
                Field getField(final int row, final int fieldIndex)
                        throws DataSetException;
                Field getField(int fieldIndex)
                        throws DataSetException;
                String getFieldName(int fieldIndex)
                        throws DataSetException;
                int getFieldIndex(String fieldName);
                int getFieldCount();
                FieldDefs getFieldDefs();
                boolean deleteRow()
                        throws DataSetException;
                boolean deleteRow(int rowNum)
                        throws DataSetException;
    /**
     * Define o valor de uma coluna em uma linha especifica.
     *
     * @param rowNum
     * @param colNum
     * @param value
     * @throws DataSetException (should be generic)
     */
                void setField(int rowNum, int colNum, Object value)
                        throws DataSetException;
                void setField(int rowNum, String column, Object data)
                        throws DataSetException;
                /**
                 * Moves the cursor only when a match is found; firstIndexOf returns a negative
                 * value for no match.
                 */
                boolean locate(String fieldName, Object value);
                int firstIndexOf(String fieldName, Object value);
    }
