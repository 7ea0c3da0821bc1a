/*
 * Stand-in for the row-buffer library's application context (the library itself can't be had).
 * It reads the database settings of one application from <configPath>/WEB-INF/database.properties
 * and keeps them where DBConnection finds them by application name.
 */
package com.mirario.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.mirario.sql.DBConnection;

public class ApplicationContext {

	private static final Map<String, ApplicationContext> contexts = new ConcurrentHashMap<>();

	private final String appName;
	private final String configPath;
	private final Properties settings = new Properties();

	public ApplicationContext(String appName, String configPath) {
		this.appName = appName;
		this.configPath = configPath;
	}

	/**
	 * Loads the settings file and registers this context under its application name.
	 */
	public void initialize() throws IOException {
		File file = new File(new File(configPath, "WEB-INF"), "database.properties");
		try (InputStream in = new FileInputStream(file)) {
			settings.load(in);
		}
		contexts.put(appName, this);
	}

	/**
	 * Unregisters the context and closes the connections it pooled.
	 */
	public void release() {
		contexts.remove(appName, this);
		DBConnection.closeIdle(appName);
	}

	public static ApplicationContext getContext(String appName) {
		return contexts.get(appName);
	}

	/**
	 * A setting of a profile ("profile.key"); the default profile (null) uses the bare key.
	 */
	public String getSetting(String profile, String key) {
		return settings.getProperty(profile == null ? key : profile + "." + key);
	}

}
