package com.mirario.html.events;

import java.io.Serializable;
import java.util.EventListener;

/**
 * This interface is implemented by clases that will be listeners of the ValueChangedEvent.
 */
public interface ValueChangedListener extends EventListener,Serializable
{
	/**
	 * This method is called if an HtmlComponent valus is changed <b>and</b> and inline event is fired.
	 * @param event The value changed event
	 */
	public boolean valueChanged (ValueChangedEvent event) throws Exception;

}
