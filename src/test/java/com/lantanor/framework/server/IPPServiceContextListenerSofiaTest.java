/*
 * Starts embedded Jetty servers on free ports and checks the context listener through them. With
 * the example webapp and the test database config, the first GET returns the main form's creation
 * commands. A second GET in the same session returns nothing new, and a POST click on the next
 * button returns the next item's name. Stopping the server removes the application context. A
 * second test registers the listener on a bare servlet context whose resource base holds WEB-INF
 * files, and checks that a name set beforehand is kept and that the database url is read from that
 * root.
 */
package com.lantanor.framework.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

import com.mirario.util.ApplicationContext;

import testsupport.TestDatabase;

class IPPServiceContextListenerSofiaTest {

	/**
	 * Targets /service/ on the port the first connector actually bound. With a body, output is
	 * enabled before writing. Reading the input stream sends the request and returns the whole
	 * reply as UTF-8 text.
	 */
	private static String request(Server server, String method, String body) throws Exception {
		URL url = new URL("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/service/");
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Server(0) binds a free port, which request reads back. Parent loader priority makes the
	 * webapp load classes from the test classpath first, so the test sees the same
	 * ApplicationContext the webapp fills. config.path is set only when a path is given.
	 */
	private static Server start(String webapp, String configPath) throws Exception {
		Server server = new Server(0);
		WebAppContext context = new WebAppContext(webapp, "/");
		context.setParentLoaderPriority(true);
		if (configPath != null) context.setInitParameter("config.path", configPath);
		server.setHandler(context);
		server.start();
		return server;
	}

	@Test
	void startsServesTheMainFormAndReleases() throws Exception {
		// A default cookie manager makes HttpURLConnection return the session cookie, so the later
		// GET and POST reach the same session and form. It is reset to null in finally.
		CookieHandler.setDefault(new CookieManager());
		Server server = start("src/main/webapp", TestDatabase.configPath());
		try {
			String first = request(server, "GET", null);
			assertTrue(first.startsWith("[{\"id\":null,\"name\":\"title\",\"value\":\"Exemplo do framework\"}"), first);
			assertTrue(first.contains("{\"id\":null,\"name\":\"main\",\"value\":1}"), first);
			// The url setting carries the test database's PGPORT, which shows the given config
			// path was read.
			assertTrue(ApplicationContext.getContext("framework").getSetting(null, "url").contains(System.getenv("PGPORT")));
			// The session keeps its form; a click on >> is dispatched to that button, and the reply
			// holds the name of the next item
			assertEquals("[]", request(server, "GET", null));
			// Takes the id the server gave the btnNext button from its creation command in the
			// first reply, so the POST can address that widget.
			Matcher next = Pattern.compile("\"id\":(\\d+),\"name\":\"new\",\"type\":\"AButton\",\"attrs\":\\{\"alias\":\"btnNext\"")
					.matcher(first);
			assertTrue(next.find(), first);
			assertTrue(request(server, "POST", "{\"id\":" + next.group(1) + ",\"selector\":1,\"data\":{}}")
					.contains("\"value\":\"Chave de Fenda\""));
		} finally {
			server.stop();
			CookieHandler.setDefault(null);
		}
		// Once the server stops, the listener has removed the framework context.
		assertNull(ApplicationContext.getContext("framework"));
	}

	@Test
	void withoutMainFormOrConfigPathKeepsTheEarlierNameAndReadsTheWebAppRoot() throws Exception {
		// Creates WEB-INF inside a fresh temp directory and keeps the temp directory itself as the
		// webapp root.
		Path dir = Files.createDirectories(Files.createTempDirectory("app").resolve("WEB-INF")).getParent();
		Files.writeString(dir.resolve("WEB-INF/app.xml"), "<application name=\"other\"/>");
		Files.writeString(dir.resolve("WEB-INF/database.properties"), "url=jdbc:postgresql://localhost/other\n");
		IPPServiceContextListenerSofia listener = new IPPServiceContextListenerSofia();
		// Set before start so the test can check that the listener leaves it alone when app.xml
		// names no main form and no config.path is given.
		listener.applicationName = "Anterior";
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(dir.toString());
		context.addEventListener(listener);
		server.setHandler(context);
		server.start();
		try {
			assertEquals("Anterior", listener.applicationName);
			assertEquals("jdbc:postgresql://localhost/other", ApplicationContext.getContext("other").getSetting(null, "url"));
		} finally {
			server.stop();
		}
	}

}
