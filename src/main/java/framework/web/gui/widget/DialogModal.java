/*
 * Holds the size, module and alias for a modal window and opens it through the faces application's
 * openModal. Each show call builds a new window configuration from these stored values, so one
 * instance can open the dialog again.
 */
package framework.web.gui.widget;

import com.lantanor.core.IPeEventListener;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWindow;
import com.mirario.html.HtmlPage;

import java.io.Serializable;

public class DialogModal implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String width;
	private String height;
	private String module;
	private String alias;
	
	public DialogModal(final String name, final String width, final String height, final String module, final HtmlPage p){
		this.alias = name;
		this.width = width;
		this.height = height;
		this.module = module;
	}
	
	public void show(){
		// Defaults to a close button and no help tool.
		show(true, null);
	}
	
	public void show(final boolean closeButton){
		show(closeButton, null);
	}
	
	public void show(final boolean closeButton, final IPeEventListener onHelpClick){
		final PeWindow.Attributes config = new PeWindow.Attributes();
		config.setMinimizable(false);
		config.setAlias(alias);
		config.setMaximizable(false);
		config.setPlain(false);
		config.setWidth(width);
		config.setHeight(height);
		config.setClosable(closeButton);
		// The help tool and its TOOLCLICK listener are added only when a listener is given.
		if(onHelpClick != null){
			config.setTools(new String[]{ "help" });
			config.addEventListener(PeWindow.TOOLCLICK, onHelpClick);
		}
		// The module is opened with an argument array of one entry, and that entry is null.
		PeFacesApplication.getInstance().openModal(module, config, new Object[] { null });
	}
}
