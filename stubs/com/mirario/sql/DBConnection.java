/*
 * Stand-in for the row-buffer library's pooled connection (the library itself can't be had). It
 * opens JDBC connections with the settings that ApplicationContext loaded for an application and
 * profile (url, user, password), and keeps freed ones for reuse until the context is released.
 */
package com.mirario.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mirario.util.ApplicationContext;

public class DBConnection {

	private static final Map<String, Deque<DBConnection>> idle = new ConcurrentHashMap<>();

	private final String poolKey;
	private final Connection connection;

	private DBConnection(String poolKey, Connection connection) {
		this.poolKey = poolKey;
		this.connection = connection;
	}

	public static DBConnection getConnection(String appName) throws SQLException {
		return getConnection(appName, null);
	}

	public static DBConnection getConnection(String appName, String profile) throws SQLException {
		String key = appName + "/" + profile;
		Deque<DBConnection> pool = idle.computeIfAbsent(key, k -> new ArrayDeque<>());
		synchronized (pool) {
			while (!pool.isEmpty()) {
				DBConnection conn = pool.pop();
				if (conn.connection.isValid(2)) return conn;
				conn.connection.close();
			}
		}
		ApplicationContext context = ApplicationContext.getContext(appName);
		if (context == null) throw new SQLException("No application context for " + appName);
		String url = context.getSetting(profile, "url");
		if (url == null) throw new SQLException("No database url for " + key);
		return new DBConnection(key, DriverManager.getConnection(url,
				context.getSetting(profile, "user"), context.getSetting(profile, "password")));
	}

	public static void closeIdle(String appName) {
		for (Map.Entry<String, Deque<DBConnection>> entry : idle.entrySet()) {
			if (!entry.getKey().startsWith(appName + "/")) continue;
			Deque<DBConnection> pool = entry.getValue();
			synchronized (pool) {
				for (DBConnection conn : pool) {
					try {
						conn.connection.close();
					} catch (SQLException e) {
						// Already gone
					}
				}
				pool.clear();
			}
		}
	}

	public Connection getJdbcConnection() {
		return connection;
	}

	public Statement createStatement() throws SQLException {
		return connection.createStatement();
	}

	/**
	 * Gives the connection back to the pool, with any open transaction rolled back.
	 */
	public void freeConnection() throws SQLException {
		if (!connection.getAutoCommit()) {
			connection.rollback();
			connection.setAutoCommit(true);
		}
		Deque<DBConnection> pool = idle.get(poolKey);
		synchronized (pool) {
			pool.push(this);
		}
	}

}
