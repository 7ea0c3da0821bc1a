/*
 * Stand-in for the row-buffer library's SQL datastore (the library itself can't be had): loads
 * any query, or a page of it, into the buffer through JDBC, and writes inserted, changed and
 * deleted rows back to the query's own table by its primary key. That table, its columns and key
 * are what the driver and the database report about the last query loaded (the table of its
 * first column); setTable names the table and select list that retrieve reads.
 */
package com.mirario.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.postgresql.PGResultSetMetaData;

public class DataStore extends DataStoreBuffer {

	private static final long serialVersionUID = 1L;

	protected String _appName;
	protected String _dbProfile;
	private int _maxRows;
	/** What retrieve reads: from setTable or the last buildBuffer. */
	private String _table;
	private String _columns;
	/** What update writes: the table, each column's name in it (null when not its) and the key. */
	private String _updateTable;
	private String[] _baseColumns = new String[0];
	private boolean[] _keys = new boolean[0];

	/** A null profile is the application's default connection. */
	public DataStore(String appName, String dbProfile) {
		_appName = appName;
		_dbProfile = dbProfile;
	}

	/** Rows a load reads (0 = all); with a page, the page size. */
	public void setMaxRows(int rows) {
		_maxRows = rows;
	}

	public int getMaxRows() {
		return _maxRows;
	}

	/** Names the table and select list ("id, name") that retrieve reads. */
	public void setTable(String table, String columns) {
		_table = table;
		_columns = columns;
	}

	public void buildBuffer(String sql) throws SQLException {
		buildBuffer(sql, null);
	}

	/** Loads page {pageSize, pageIndex from 0} of the query (null = all) on a connection of its own. */
	public void buildBuffer(String sql, int[] page) throws SQLException {
		DBConnection conn = DBConnection.getConnection(_appName, _dbProfile);
		try {
			buildBuffer(conn, sql, page);
		} finally {
			conn.freeConnection();
		}
	}

	public void buildBuffer(DBConnection conn, String sql, int[] page) throws SQLException {
		load(conn, sql, null, page);
		if (_updateTable == null) return;
		StringBuilder cols = new StringBuilder();
		for (int i = 0; i < _baseColumns.length; i++)
			if (_baseColumns[i] != null)
				cols.append(cols.length() == 0 ? "" : ", ").append(quote(_baseColumns[i])).append(" AS ")
						.append(quote(getColumnName(i)));
		setTable(_updateTable, cols.toString());
	}

	/**
	 * Loads the page of the table's rows that meet the criteria (a WHERE condition whose '?' take
	 * the values of psp). The callers pass null, null, false for the 3rd, 5th and 6th arguments,
	 * which are not used.
	 */
	public void retrieve(DBConnection conn, String criteria, Object unused3, PreparedStatementParms psp,
			Object unused5, boolean unused6, int[] page) throws SQLException {
		load(conn, "SELECT " + _columns + from(criteria), psp, page);
	}

	public void retrieve(String criteria, PreparedStatementParms psp, int[] page) throws SQLException {
		DBConnection conn = DBConnection.getConnection(_appName, _dbProfile);
		try {
			retrieve(conn, criteria, null, psp, null, false, page);
		} finally {
			conn.freeConnection();
		}
	}

	public int estimateRowsRetrieved(DBConnection conn, String criteria, PreparedStatementParms psp)
			throws SQLException {
		try (PreparedStatement st = conn.getJdbcConnection().prepareStatement("SELECT COUNT(*)" + from(criteria))) {
			bind(st, psp == null ? new Object[0] : psp._values);
			try (ResultSet rs = st.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Writes deleted, inserted and changed rows; with handleTrans it commits, or rolls back on error. */
	public void update(DBConnection conn, boolean handleTrans) throws SQLException {
		Connection c = conn.getJdbcConnection();
		boolean autoCommit = c.getAutoCommit();
		if (handleTrans) c.setAutoCommit(false);
		try {
			for (DataStoreRow r : _deleted) {
				List<Object> parms = new ArrayList<>();
				String where = where(r, parms);
				run(c, "DELETE FROM " + _updateTable + where, parms);
			}
			for (DataStoreRow r : _rows) {
				List<Object> parms = new ArrayList<>();
				StringBuilder cols = new StringBuilder();
				for (int i = 0; i < _baseColumns.length; i++) {
					Object v = r._values[i];
					if (_baseColumns[i] != null && (r._original == null ? v != null : !Objects.equals(v, r._original[i]))) {
						cols.append(cols.length() == 0 ? "" : ", ").append(quote(_baseColumns[i]));
						if (r._original != null) cols.append(" = ?");
						parms.add(v);
					}
				}
				if (r._original == null)
					run(c, "INSERT INTO " + _updateTable + (parms.isEmpty() ? " DEFAULT VALUES" : " (" + cols
							+ ") VALUES (" + "?, ".repeat(parms.size() - 1) + "?)"), parms);
				else if (!parms.isEmpty())
					run(c, "UPDATE " + _updateTable + " SET " + cols + where(r, parms), parms);
			}
			if (handleTrans) c.commit();
		} catch (SQLException | RuntimeException e) {
			if (handleTrans) c.rollback();
			throw e;
		} finally {
			c.setAutoCommit(autoCommit);
		}
		_deleted.clear();
		for (DataStoreRow r : _rows)
			r._original = r._values.clone();
	}

	private String from(String criteria) {
		if (_table == null) throw new DataStoreException("No table: call setTable or buildBuffer first");
		return " FROM " + _table + (criteria == null || criteria.isBlank() ? "" : " WHERE " + criteria);
	}

	private String where(DataStoreRow r, List<Object> parms) {
		StringBuilder sql = new StringBuilder();
		for (int i = 0; i < _keys.length; i++) {
			if (_keys[i]) {
				sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(quote(_baseColumns[i])).append(" = ?");
				parms.add(r._original[i]);
			}
		}
		if (sql.length() == 0) throw new DataStoreException("No primary key of " + _updateTable + " in the buffer");
		return sql.toString();
	}

	private void load(DBConnection conn, String sql, PreparedStatementParms psp, int[] page) throws SQLException {
		Connection c = conn.getJdbcConnection();
		int skip = page == null ? 0 : page[0] * page[1];
		try (PreparedStatement st = c.prepareStatement(sql)) {
			bind(st, psp == null ? new Object[0] : psp._values);
			st.setMaxRows(page == null ? _maxRows : skip + page[0]);
			try (ResultSet rs = st.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				PGResultSetMetaData pg = md.unwrap(PGResultSetMetaData.class);
				int n = md.getColumnCount();
				String schema = null, table = null;
				clear();
				_baseColumns = new String[n];
				_keys = new boolean[n];
				for (int i = 1; i <= n; i++) {
					_names.add(md.getColumnLabel(i));
					_types.add(typeOf(md.getColumnType(i)));
					if (table == null && !pg.getBaseTableName(i).isEmpty()) {
						schema = pg.getBaseSchemaName(i);
						table = pg.getBaseTableName(i);
					}
					if (pg.getBaseTableName(i).equals(table) && pg.getBaseSchemaName(i).equals(schema))
						_baseColumns[i - 1] = pg.getBaseColumnName(i);
				}
				while (skip > 0 && rs.next())
					skip--;
				while (rs.next()) {
					Object[] v = new Object[n];
					for (int i = 0; i < n; i++)
						v[i] = toType(rs.getObject(i + 1), _types.get(i));
					_rows.add(new DataStoreRow(v, v.clone()));
				}
				_updateTable = table == null ? null : quote(schema) + "." + quote(table);
				if (table != null) {
					try (ResultSet k = c.getMetaData().getPrimaryKeys(null, schema, table)) {
						while (k.next())
							for (int i = 0; i < n; i++)
								_keys[i] |= k.getString("COLUMN_NAME").equals(_baseColumns[i]);
					}
				}
			}
		}
		reset(0);
	}

	private static void bind(PreparedStatement st, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			// Text goes untyped, so the database reads it as the column's type (boolean, tsvector...)
			if (values[i] instanceof String) st.setObject(i + 1, values[i], Types.OTHER);
			else st.setObject(i + 1, values[i]);
		}
	}

	private static void run(Connection c, String sql, List<Object> parms) throws SQLException {
		try (PreparedStatement st = c.prepareStatement(sql)) {
			bind(st, parms.toArray());
			st.executeUpdate();
		}
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	private static int typeOf(int sqlType) {
		switch (sqlType) {
		case Types.INTEGER: return 1;
		case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 2;
		case Types.DOUBLE: case Types.FLOAT: case Types.NUMERIC: case Types.DECIMAL: return 3;
		case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return 4;
		case Types.SMALLINT: case Types.TINYINT: return 5;
		case Types.BIGINT: return 6;
		case Types.REAL: return 7;
		case Types.DATE: return 8;
		case Types.TIME: case Types.TIME_WITH_TIMEZONE: return 9;
		default: return 0;
		}
	}

}
