package com.mirario.html.events;

import java.util.EventListener;

/**
 * This interface is implemented by clases that will be listeners for the SubmitEvent.
 */
public interface SubmitListener extends EventListener
{
	/**
	 * This method is called if an HtmlForm is submitted.
	 * @param event The submit event
	 */
	public boolean submitPerformed (SubmitEvent event) throws Exception;

}
