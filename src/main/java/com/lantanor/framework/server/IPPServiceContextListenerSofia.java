/*
 * Sets up the application context for a servlet web application, then runs the inherited startup,
 * and releases that context at shutdown. Startup loads WEB-INF/app.xml to get the application name
 * and the main form's title. The inherited startup runs only after the context has been
 * initialized. At shutdown the inherited teardown runs first and the context is released last.
 */
package com.lantanor.framework.server;

import com.lantanor.core.configuration.Configuration;
import com.lantanor.core.configuration.Form;
import com.mirario.util.ApplicationContext;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.commons.lang.StringUtils;

public class IPPServiceContextListenerSofia extends IPPServiceContextListener {

	private ApplicationContext sofiaContext;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		try 
        {
        	ServletContext sc = sce.getServletContext();
        	Configuration cfgApp = new Configuration();
        	cfgApp.load(new File(sc.getRealPath("WEB-INF/app.xml")));
        	String configPath = sc.getInitParameter("config.path");
        	// When the init parameter is missing or blank, the real path of the web root is used
        	// as the configuration location.
        	if (StringUtils.isBlank(configPath)) configPath = sc.getRealPath("");
        	Form frmMain = cfgApp.getMainForm();
        	// Only set when the configuration has a main form, so the inherited field otherwise
        	// keeps its prior value.
        	if (frmMain != null) applicationName = frmMain.getAttributeValue("title");
			sofiaContext = new ApplicationContext(cfgApp.getApplicationName(), configPath); 
			sofiaContext.initialize();
			super.contextInitialized(sce);
		} catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		super.contextDestroyed(sce);
		if (sofiaContext != null) sofiaContext.release();
	}
	
}
