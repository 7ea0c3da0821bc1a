/*
 * Stand-in for the UI toolkit's protocol server (the toolkit can't be had). Per HTTP session it
 * keeps a PeFacesApplication, which opens the main form on the first request. A POST body
 * {"id": widget id, "selector": event bits, "data": {...}} is dispatched to that widget first.
 * Each reply is the pending commands as JSON.
 */
package com.lantanor.framework.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.lantanor.core.configuration.Configuration;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.util.JSONUtils;

public class FacesServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private final Configuration configuration;
	private final String title;

	public FacesServlet(Configuration configuration, String title) {
		this.configuration = configuration;
		this.title = title;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		serve(req, resp, null);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Map<String, Object> event = GSON.fromJson(new InputStreamReader(req.getInputStream(), StandardCharsets.UTF_8),
				new TypeToken<Map<String, Object>>() { }.getType());
		serve(req, resp, event);
	}

	@SuppressWarnings("unchecked")
	private void serve(HttpServletRequest req, HttpServletResponse resp, Map<String, Object> event) throws IOException {
		HttpSession session = req.getSession();
		PeFacesApplication application;
		synchronized (session) {
			application = (PeFacesApplication) session.getAttribute("application");
			if (application == null) {
				application = new PeFacesApplication(configuration, title);
				session.setAttribute("application", application);
			}
		}
		List<Map<String, Object>> commands;
		synchronized (application) {
			PeFacesApplication.setInstance(application);
			try {
				application.start();
				if (event != null) {
					Map<Object, Object> data = (Map<Object, Object>) event.get("data");
					application.handle(((Number) event.get("id")).longValue(),
							((Number) event.get("selector")).intValue(), data == null ? new java.util.HashMap<>() : data);
				}
				commands = application.getResponse().flush();
			} finally {
				PeFacesApplication.setInstance(null);
			}
		}
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(JSONUtils.serialize(commands));
	}

}
