/*
 * Stand-in for the UI toolkit's application configuration (the toolkit can't be had). It reads
 * WEB-INF/app.xml:
 *   <application name="..."> <form alias="..." class="..." title="..." main="true"/> ... </application>
 */
package com.lantanor.core.configuration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class Configuration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applicationName;
	private final List<Form> forms = new ArrayList<>();

	public void load(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getDocumentElement();
		applicationName = root.getAttribute("name");
		NodeList nodes = root.getElementsByTagName("form");
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap attributes = nodes.item(i).getAttributes();
			Form form = new Form();
			for (int j = 0; j < attributes.getLength(); j++) {
				form.setAttributeValue(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
			}
			forms.add(form);
		}
	}

	public String getApplicationName() {
		return applicationName;
	}

	public List<Form> getForms() {
		return forms;
	}

	/**
	 * The form marked main="true", or null.
	 */
	public Form getMainForm() {
		for (Form form : forms) {
			if ("true".equals(form.getAttributeValue("main"))) return form;
		}
		return null;
	}

}
