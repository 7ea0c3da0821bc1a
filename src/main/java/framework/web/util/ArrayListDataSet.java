package framework.web.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Uma implementação de <code>DataSet</code>  Armazena em seu corpo
 * um <code>ArrayList</code>  cuja linhas são <code>Object[]</code>.
 */

public class ArrayListDataSet implements DataSet {

    /**
     * Variavel 'static final' para definição do binário usado para
     * Serialization. Atualmente definida para 1L. Esta mudanças pode
     * ser necessário para compatibilidade futura.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Column definitions; each row is an Object[] sized to their count at the moment the row is
     * appended.
     */
    private FieldDefs _defs;
    /**
     * Armazena as linha e colunas.
     */
    private List _data;
    /**
     * Armazena a posição (recno) da linha.
     */
    private int _position;
    /**
     * Armazena o último criterio de Sort.
     */
    private RowComparator _currentSortComparator;
    /**
     * Verdadeiro se o objeto esta em seu inicio.
     */
    private boolean _bof;
    /**
     * Verdadeiro se o objeto esta em seu final.
     */
    private boolean _eof;

    /**
     * Construtor padrão.
     */
    public ArrayListDataSet() {
        // Empty state: no current row (-1), with both bof and eof true. The navigation methods
        // return to this state whenever there are no rows.
        _defs = new FieldDefs();
        _data = new ArrayList();
        _position = -1;
        _bof = true;
        _eof = true;
    }

    /**
     * Retorna o recno atual.
     *
     * @return um inteiro que identificar o recno atual. se o recno
     * for < 0, então o Field, setField e etc... não poderão ser
     * usados.
     */
    public int recno() {
        return _position;
    }

    /**
     * Retorna o numero de registros contidos no objeto.
     *
     * @return um inteiro com o numero de registro contidos no
     * objeto.
     */
    public int reccount() {
        return _data.size();
    }

    /**
     * Move o recno para seu proximo elemento.
     */
    public void next() {
        // At the last row, or when empty, the position stays put and only eof is raised; bof is
        // true only when there are no rows.
        if (_position < _data.size() - 1) {
            _position++;
            _bof = false;
            _eof = false;
        } else {
            _bof = (_data.size() == 0);
            _eof = true;
        }
    }

    /**
     * Retorna o recno para o elemento anterior.
     */

    public void previous() {
        // At row 0 (or -1) the position stays put and bof is raised; eof is true only when there
        // are no rows.
        if (_position > 0) {
            _position--;
            _bof = false;
            _eof = false;
        } else {
            _bof = true;
            _eof = (_data.size() == 0);
        }
    }

    /**
     * Move o recno para seu primeiro elemento.
     */
    public void first() {
        // Unlike next/previous, landing on row 0 here sets bof true while eof stays false.
        if (_data.size() > 0) {
            _position = 0;
            _bof = true;
            _eof = false;
        } else {
            _position = -1;
            _bof = true;
            _eof = true;
        }
    }

    /**
     * Move o recno para seu ultimo elemento.
     */
    public void last() {
        // Empty gives -1; otherwise the cursor lands on the last row with eof true.
        _position = _data.size() - 1;
        if (_position >= 0) {
            _bof = false;
            _eof = true;
        } else {
            _bof = true;
            _eof = true;
        }
    }


    /**
     * Indica se o recno esta no final do arquivo.
     *
     * @return Verdadeiro se o recno esta no final do arquivo.
     */
    public boolean eof() {
        return _eof;
    }

    /**
     * Indica se o recno esta no inicio do arquivo.
     *
     * @return Verdadeiro se o recno esta no inicio do arquivo.
     */
    public boolean bof() {
        return _bof;
    }

    /**
     * Move o recno para a posição informada.
     *
     * @param pos posição que deve mover o recno.
     * @return Verdadeiro se o recno foi movido para a posição
     * informada.
     */
    public boolean go(int pos) {
        // bof is true only for 0 and eof only for size - 1. With 3 rows, go(2) gives bof false and
        // eof true; with 1 row, go(0) sets both.
        if (pos < 0 || pos >= _data.size()) {
            return false;
        }
        _bof = (pos == 0);
        _eof = (pos == (_data.size() - 1));
        _position = pos;
        return true;
    }

    /**
     * Adiciona uma nova linha contida no arquivo.
     */
    public void append() {
        // The new row's cells all start null. Appending at the end can break the last sort order,
        // so the comparator is dropped and indexOf falls back to a linear scan.
        _data.add(new Object[_defs.getFieldDefsCount()]);
        _position = _data.size() - 1;
        _currentSortComparator = null;
        _bof = false;
        _eof = true;
    }

    /**
     * Exclui a linha atual.
     */
    public void delete() {
        // Any DataSetException is printed and swallowed, so the caller gets no result; deleteRow
        // reports one.
        try {
            deleteRow(_position);
        } catch (DataSetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retorna o numero de colunas.
     *
     * @return Um inteiros indicando o numero de colunas.
     */
    public int getFieldCount() {
        return _defs.getFieldDefsCount();
    }

    /**
     * Retorna uma coluna refenrente ao noma informando.
     *
     * @param fieldName Nome da coluna a ser retornada.
     * @return Campo referente ao nome informado.
     */
    public Field getField(String fieldName) throws DataSetException {
        return getField(_defs.getFieldIndex(fieldName));
    }

    /**
     * Retorna a coluna atual do recno.
     *
     * @param fieldIndex Inteiro indicando o indice da coluna.
     * @return Campo da posição informada.
     * @throws DataSetException If any.
     */
    public Field getField(int fieldIndex) throws DataSetException {
        // The Field is bound to the column index, not to a row. Reads and writes go to whatever
        // row is current when they happen, and null comes back when the name is null.
        String fieldName = getFieldName(fieldIndex);
        if (fieldName != null) {
            return (new InternalField(fieldName, fieldIndex));
        } else {
            return null;
        }
    }


    public Field getField(int row, String fieldName)
            throws DataSetException {
        return getField(row, getFieldIndex(fieldName));
    }

    /**
     * Move o recno para a linha informada.
     *
     * @param row        Inteiro indicando a linha.
     * @param fieldIndex Indice da coluna.
     * @return Campo da posição do recno e da coluna informada.
     * @throws DataSetException If any.
     */
    public Field getField(int row, int fieldIndex)
            throws DataSetException {
        // This moves the cursor as a side effect. Any row at or past reccount appends exactly one
        // row. With 2 rows, asking for row 5 leaves the cursor on the new row 2.
        if (row != recno()) {
            if (row >= reccount()) {
                append();
            } else {
                go(row);
            }
        }
        return getField(fieldIndex);
    }

    /**
     * Retorna o nome da coluna informada.
     *
     * @param fieldIndex Inteiro indicando a coluna.
     * @return nome da coluna.
     * @throws DataSetException If any, geralmente quando a linha não
     *                          foi informada no momento da criação.
     */
    public String getFieldName(int fieldIndex) throws DataSetException {
        FieldDef def = _defs.get(fieldIndex);
        return def.getFieldName();
    }

    /**
     * Retorna o indice do nome do campo informado.
     *
     * @param fieldName Nome do campo.
     * @return Indice do campo informado.
     */
    public int getFieldIndex(String fieldName) {
        return _defs.getFieldIndex(fieldName);
    }

    /**
     * Retorna as informações do campo.
     *
     * @return <i>FieldDefs</> With field information. Migth be used for
     * datanavigator, for example.
     */
    public FieldDefs getFieldDefs() {
        // This is the live definitions object held by this data set, so changes made through it
        // affect this data set.
        return _defs;
    }

    /**
     * Ordena o arquivo com base na(s) coluna(s) informada(s).
     *
     * @param fieldNames Strings separadas apor ponto e vigula(;)
     *                   contendo os campos de ordenação. EX:
     *                   "Nome;Telefone".
     */
    public void sort(String fieldNames) {
        // The comparator is kept so indexOf can binary search while a lookup uses the same columns
        // in the same order. Collections.sort is stable, so rows with equal keys keep their
        // relative order.
        _currentSortComparator = new RowComparator(getFieldIDs(fieldNames));
        Collections.sort(_data, _currentSortComparator);
    }

    /**
     * Retorna o recno se o campo em especifico contem o valor
     * informado.
     *
     * @param fieldName nome da coluna.
     * @param value     valor do campo.
     * @return o recno se o campo em especifico contem o valor
     * informado. Caso contrario, retornara um valor negativo.
     */
    public int firstIndexOf(String fieldName, Object value) {
        return indexOf(fieldName, new Object[]{value});
    }

    /**
     * Retorna o primeiro recno contento a linhas com as colunas e
     * valores apontados pelas variaveis. Este metodo tem o mesmo
     * comportamento do metodo firstIndexOf.
     *
     * @param fieldNames Strings separadas apor ponto e vigula(;)
     *                   contendo os campos a serem comparados. EX: "Nome;Telefone".
     * @param values     Array de com os valores a serem comparados,
     *                   Estes devem estar na mesmas posições que os nomes dos campos
     *                   apontados em 'fieldNames'.
     * @return o primeiro recno contento a linhas com as colunas e
     * valores apontados pelas variaveis. Dependendo do número de elementos
     * em 'values' e grande a possibilidade de ter alto incremento de
     * processamento.
     */
    public int indexOf(String fieldNames, Object[] values) {
        // Each value is replaced in the caller's array by its column's adaptValue result. A length
        // mismatch or an unknown column returns -1.
        int pos = -1;
        int fieldIDs[] = getFieldIDs(fieldNames);
        if (fieldIDs.length != values.length) {
            return -1;
        }

        for (int i = 0, iSize = values.length; i < iSize; i++) {
            if (fieldIDs[i] < 0) {
                return -1;
            }
            values[i] = _defs.get(fieldIDs[i]).adaptValue(values[i]);
        }

        // Without a matching sort, this is a linear scan for the first row whose listed columns
        // all match by equals.
        if (_currentSortComparator == null || !_currentSortComparator.isSameFields(fieldIDs)) {
            for (int i = 0, ilen = _data.size(); i < ilen; i++) {
                Object[] row = (Object[]) _data.get(i);
                int qtdeEquals = 0;
                for (int j = 0, jlen = fieldIDs.length; j < jlen; j++) {
                    if (Objects.equals(values[j], row[fieldIDs[j]])) {
                        qtdeEquals++;
                    } else {
                        break;
                    }
                }
                if (qtdeEquals == fieldIDs.length) {
                    pos = i;
                    break;
                }
            }
        } else {
            // This relies on rows still being in the last sort order. append and setField clear
            // the comparator, and deleteRow keeps the order, so that holds here. Strings compare
            // ignoring case, unlike the equals scan. The result may be any matching row, and it is
            // negative when there is no match.
            Object[] probe = new Object[getFieldCount()];
            for (int j = 0; j < fieldIDs.length; j++) {
                probe[fieldIDs[j]] = values[j];
            }
            pos = Collections.binarySearch(_data, probe, _currentSortComparator);
        }
        return pos;
    }

    /**
     * Move o recno para a linha referente a posição nao campo
     * informado.
     *
     * @param fieldName nome da coluna.
     * @param value     valor do campo.
     * @return true se o campo foi setado, a linha neste caso e a
     * primeira localizada no indexof.
     */
    public boolean locate(String fieldName, Object value) {
        return locate(fieldName, new Object[]{value});
    }

    /**
     * Move o recno para a primeira linha referente a posição das
     * colunas informadas. Este metodo tem o mesmo comportamento do metodo
     * indexdof.
     *
     * @param fieldNames Strings separadas apor ponto e vigula(;)
     *                   contendo os campos a serem comparados. EX:
     *                   "Nome;Telefone".
     * @param values     Array de com os valores a serem comparados,
     *                   Estes devem estar na mesmas posições que os nomes dos campos
     *                   apontados em 'fieldNames'.
     * @return true se o campo foi setado, a linha neste caso e a
     * primeira localizada no indexof.
     */
    public boolean locate(String fieldNames, Object[] values) {
        // The cursor moves only when a row is found; a negative index leaves it unchanged.
        int pos = indexOf(fieldNames, values);
        if (pos >= 0) {
            go(pos);
            return true;
        }
        return false;
    }

    /**
     * Método público para recuperar o codigo das colunas informadas.
     *
     * @param fieldNames Strings separadas apor ponto e vigula(;)
     *                   contendo os campos a serem comparados. EX:
     *                   "Nome;Telefone".
     * @return um array com a posição(indice) das colunas que foram
     * solicitadas.
     */
    public int[] getFieldIDs(String fieldNames) {
        // StringTokenizer skips empty tokens, so "Nome;;Telefone" yields two indices, in the order
        // given. A null argument throws from the tokenizer.
        StringTokenizer tkzr = new StringTokenizer(fieldNames, ";");
        int result[] = new int[tkzr.countTokens()];
        int pos = 0;
        while (tkzr.hasMoreTokens()) {
            result[pos++] = _defs.getFieldIndex(tkzr.nextToken());
        }
        return result;
    }

    /**
     * Getter for property fieldValue.
     *
     * @param fieldID Indice da coluna.
     * @return Value of property fieldValue.
     */
    public Object getFieldValue(int fieldID) {
        // Returns null before the first row; fieldID is not range-checked here.
        if (_position >= 0) {
            Object[] row = (Object[]) _data.get(_position);
            return row[fieldID];
        } else {
            return null;
        }
    }

    /**
     * Method getFieldValue.
     *
     * @param fieldName
     * @return Object
     * @throws DataSetException
     */
    public Object getFieldValue(String fieldName)
            throws DataSetException {
        if (fieldName != null) {
            int index = getFieldIndex(fieldName);
            // getFieldIndex reports an unknown column as -1.
            if (index != -1) {
                return getFieldValue(index);
            } else {
                throw new DataSetException("Coluna n\u00e3o encontrada.");
            }
        } else {
            throw new DataSetException("o argumento fieldName est\u00e1 nulo.");
        }
    }

    /**
     * Setter for property fieldValue.
     *
     * @param fieldID Indice do field.
     * @param value   Value of property fieldValue.
     */
    public void setFieldValue(int fieldID, Object value) {
        // Does nothing when there is no current row; errors from setField are printed, not thrown.
        if (_position >= 0) {
            try {
                setField(_position, fieldID, value);
            } catch (DataSetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Define o valor de uma coluna em uma linha especifica.
     *
     * @param rowNum indica a linha a ser alterada.
     * @param colNum indice da coluna a ser alterada.
     * @param value  valor da coluna.
     * @throws DataSetException
     */
    public void setField(int rowNum, int colNum, Object value)
            throws DataSetException {
        // A row number out of range throws from List.get. The value is stored after its column's
        // adaptValue, and the comparator is cleared because the changed cell may break the sort
        // order.
        Object[] row = (Object[]) _data.get(rowNum);
        if (row != null) {
            row[colNum] = _defs.get(colNum).adaptValue(value);
            _currentSortComparator = null;
        } else {
            throw new DataSetException("N\u00e3o foi encontrado a linha referente.");
        }
    }

    /**
     * Método público que atribui valor a um coluna atual.
     *
     * @param fieldName Name of column which will receive the value.
     * @param value     about to be added to value.
     * @throws DataSetException (should be generic)
     */
    public void setFieldValue(String fieldName, Object value)
            throws DataSetException {
        if (fieldName != null) {
            int index = getFieldIndex(fieldName);
            if (index != -1) {
                setFieldValue(index, value);
            } else {
                throw new DataSetException("Coluna n\u00e3o encontrada.");
            }
        } else {
            throw new DataSetException("o argumento fieldName est\u00e1 nulo.");
        }
    }

    /**
     * Exclui a linha atual.
     *
     * @return Verdadeiro se a linha foi excluida com successo.
     * @throws DataSetException
     */
    public boolean deleteRow() throws DataSetException {
        return deleteRow(recno());
    }

    /**
     * Exclui a linha informada como parametro.
     *
     * @param rowNum indicador da linha a ser excluida.
     * @return Verdadeiro caso a linha tenha sido excluida.
     * @throws DataSetException
     */
    public boolean deleteRow(int rowNum) throws DataSetException {
        // Out-of-range rows return false rather than throw.
        if ((rowNum < 0) || (rowNum >= _data.size())) {
            return false;
        }
        try {
            // The cursor keeps its index, so it now points at the row after the removed one. If it
            // was on the last row it is clamped back. With 3 rows at position 2, deleting row 2
            // leaves position 1. Deleting a row before the cursor shifts it onto the next row.
            // Removal keeps the sort order, so the comparator stays.
            _data.remove(rowNum);
            if (_position >= _data.size()) {
                _position = _data.size() - 1;
            }
            if (_position > -1) {
                _bof = false;
                _eof = false;
            } else {
                _bof = true;
                _eof = true;
            }
            return true;
        } catch (Throwable exn) {
            throw new DataSetException(exn);
        }
    }

    /**
     * Método público para adicionar dados a ser ser exibido na coluna
     * do <b>rownum</b>.
     *
     * @param rowNum indicador da linha, começando pelo 0.
     * @param column Name of column which will receive the value.
     * @param data   about to be added to value.
     * @throws DataSetException (should be generic)
     */
    public void setField(int rowNum, String column, Object data)
            throws DataSetException {
        if (column != null) {
            int columnIndex = getFieldIndex(column);
            if (columnIndex != -1) {
                setField(rowNum, columnIndex, data);
            } else {
                throw new DataSetException("Coluna n\u00e3o encontrada.");
            }
        } else {
            throw new DataSetException("o argumento fieldName est\u00e1 nulo.");
        }
    }

    /**
     * Orders rows by the listed column indices in order; the first column that differs decides.
     */
    private static class RowComparator implements Comparator {
        private int[] _ids;

        public RowComparator(int[] fieldIDs) {
            _ids = fieldIDs;
        }

        /**
         * retorna true se o fieldIDs for igual aos campos do array
         * interno.
         *
         * @param fieldIDs indices das colunas a comparar.
         * @return true se o fieldIDs for igual aos campos do array
         * interno.
         */
        public boolean isSameFields(int[] fieldIDs) {
            // True only for the same indices in the same order, since order sets sort precedence.
            if (_ids.length == fieldIDs.length) {
                int qtdeSameFields = 0;
                for (int i = 0, ilen = fieldIDs.length; i < ilen; i++) {
                    if (_ids[i] == fieldIDs[i]) {
                        qtdeSameFields++;
                    } else {
                        break;
                    }
                }
                if (qtdeSameFields == fieldIDs.length) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Compara dois valores independentemente do tipo.
         *
         * @param a Objeto 1.
         * @param b Objeto 2.
         * @return Inteiro indicador da sequência.
         */
        public int compare(Object a, Object b) {
            Object[] rowA = (Object[]) a;
            Object[] rowB = (Object[]) b;

            int res = 0;
            for (int i = 0, ilen = _ids.length; i < ilen; i++) {
                int fieldId = _ids[i];
                a = rowA[fieldId];
                b = rowB[fieldId];
                // Identical references, including two nulls, count as equal.
                if (a != b) {
                    // A null sorts before any value.
                    if (a == null || b == null) {
                        res = (a == null) ? -1 : 1;
                        break;
                    } else if (a instanceof String && b instanceof String) {
                        // Strings compare ignoring case.
                        res = ((String) a).compareToIgnoreCase((String) b);
                    } else if (a instanceof Number && b instanceof Number) {
                        // Numbers compare as double, so Integer 2 and Long 2 are equal.
                        double na = ((Number) a).doubleValue();
                        double nb = ((Number) b).doubleValue();
                        if (na > nb) {
                            res = 1;
                        } else if (na < nb) {
                            res = -1;
                        }
                    } else if (a instanceof Date && b instanceof Date) {
                        long na = ((Date) a).getTime();
                        long nb = ((Date) b).getTime();
                        if (na > nb) {
                            res = 1;
                        } else if (na < nb) {
                            res = -1;
                        }
                    } else {
                        // Other or mixed types are ordered by class name, then by text.
                        res = a.getClass().getName().compareTo(b.getClass().getName());
                        if (res == 0) {
                            res = a.toString().compareTo(b.toString());
                        }
                    }
                } else {
                    res = 0;
                }
                if (res != 0) {
                    break;
                }
            }

            return res;
        }
    }

    /**
     * Always acts on the enclosing data set's current row at call time, not the row current when
     * it was created.
     */
    private class InternalField extends Field {
        private int _fieldID;

        public InternalField(String name, int fieldID) {
            super(name, null);
            _fieldID = fieldID;
        }

        /**
         * Setter for property value.
         *
         * @param _value New value of property value.
         */
        public void setValue(Object _value) {
            try {
                // A failed write reaches the caller.
                ArrayListDataSet.this.setField(ArrayListDataSet.this.recno(), _fieldID, _value);
            } catch (DataSetException exn) {
                throw new RuntimeException(exn);
            }
        }

        /**
         * Getter for property value.
         *
         * @return Value of property value.
         */
        public Object getValue() {
            try {
                return ArrayListDataSet.this.getFieldValue(_fieldID);
            } catch (Throwable exn) {
                return null;
            }
        }

        /**
         * Indica se o objeto e null.
         *
         * @return Verdadeiro se o objeto e nulo.
         */
        public boolean isNull() {
            if (getValue() == null) {
                return true;
            } else {
                return false;
            }
        }
    }
}
