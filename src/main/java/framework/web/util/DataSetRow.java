package framework.web.util;

import java.io.Serializable;

/**
 * Acesso aos campos da linha atual de um <code>DataSet</code>.
 */

public class DataSetRow implements Serializable {

    /**
     * Variavel 'static final' para definição do binário
     * usado para Serialization. Atualmente definida para
     * 1L. Esta mudanças pode ser necessário para compatibilidade
     * futura.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Shared, not copied. Fields returned here follow that data set's current row, so moving its
     * cursor changes what this object reads.
     */
    DataSet _ds;

    public DataSetRow(DataSet ds){
         _ds = ds;
    }

    public Field getField(String fieldName)
        throws DataSetException {
        return _ds.getField(fieldName);
    }

    public Field getField(int fieldIndex)
        throws DataSetException {
        return _ds.getField(fieldIndex);
    }

    public int recno() {
        return _ds.recno();
    }

    public int reccount() {
        return _ds.reccount();
    }
}
