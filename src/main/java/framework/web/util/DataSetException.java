package framework.web.util;

/**
 * Erro das operações de um <code>DataSet</code>; a causa pode ser nula.
 */
public class DataSetException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataSetException(String message) {
		super(message);
	}

	public DataSetException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataSetException(Throwable cause) {
		super(cause);
	}
}
