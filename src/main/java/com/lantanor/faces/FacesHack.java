package com.lantanor.faces;

import com.lantanor.faces.core.protocol.Response;

/**
 * Access to a widget's Response from outside the faces package.
 */
public class FacesHack {

	public static Response response(PeWidget<?> widget) {
		return PeWidgetHelper.response(widget);
	}

}
