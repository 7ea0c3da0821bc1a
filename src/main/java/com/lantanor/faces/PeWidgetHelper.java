/*
 * Static helpers that reach PeWidget state from outside and apply layout data to a widget's size.
 * setLayoutData first applies the sizing and then hands the data to the widget, but only when the
 * widget has a parent.
 */
package com.lantanor.faces;

import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.layouts.base.SizeableData;

public class PeWidgetHelper {

	public static Response response(PeWidget<?> widget) {
		return widget.response;
	}

	/**
	 * An ILayoutDataAdapter is refreshed before its sizes are read, so data that is both kinds is
	 * applied with fresh values. A non-negative grab value takes precedence and is cut to a whole
	 * percent: a grabWidth of 50.7 gives "50%". Otherwise a non-negative pixel size is used, and
	 * negatives leave that dimension untouched.
	 */
	public static void applySizeableData(PeWidget<?> widget, Object data) {
		if (data instanceof ILayoutDataAdapter) ((ILayoutDataAdapter) data).refresh();
		if (data instanceof SizeableData) {
			SizeableData szData = (SizeableData) data;
			// width setup
			if (szData.grabWidth >= 0.0) widget.setWidth(((int) szData.grabWidth) + "%");
			else if (szData.width >= 0) 
				widget.setWidth(szData.width + "px");
			// height setup
			if (szData.grabHeight >= 0.0) 
				widget.setHeight(((int) szData.grabHeight) + "%");
			else if (szData.height >= 0) 
				widget.setHeight(szData.height + "px");
		}
	}

	public static void setLayoutData(PeWidget<?> widget, Object data) {
		applySizeableData(widget, data);
		if (widget.getParent() != null) widget.setLayoutData(data);
	}

	public static PeWidget<?> getWidgetByIdFromApplication(PeWidget<?> widget) {
		return PeFacesApplication.getInstance().getWidgetById(widget.getId());
	}

}
