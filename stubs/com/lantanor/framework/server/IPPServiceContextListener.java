/*
 * Stand-in for the UI toolkit's service listener (the toolkit can't be had). On start it reads
 * WEB-INF/app.xml and registers the protocol servlet (FacesServlet) under /service/*; the
 * application title is applicationName, or the web app's display name when nothing set it.
 */
package com.lantanor.framework.server;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.lantanor.core.configuration.Configuration;

public class IPPServiceContextListener implements ServletContextListener {

	protected String applicationName;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext sc = sce.getServletContext();
		Configuration configuration = new Configuration();
		try {
			configuration.load(new File(sc.getRealPath("/WEB-INF/app.xml")));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read WEB-INF/app.xml", e);
		}
		if (applicationName == null) applicationName = sc.getServletContextName();
		sc.addServlet("faces", new FacesServlet(configuration, applicationName)).addMapping("/service/*");
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}

}
