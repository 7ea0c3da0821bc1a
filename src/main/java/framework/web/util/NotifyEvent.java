/*
 * Carries named parameters from NotifyDelegate to a handler method. The public constants are the
 * keys the delegate uses; handlers read them with getParam and may write them back, as changeTab
 * expects for ALLOW.
 */
package framework.web.util;

import com.lantanor.util.JSONUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotifyEvent implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final String SENDER = "sender";
	public static final String ROW_DATA = "rowData";
	public static final String KEY = "key";
	public static final String ROW = "row";
	public static final String COLUMN = "column";
	public static final String DETAIL = "detail";
	public static final String ACTION = "action";
	public static final String SEARCH_OBJECT = "searchObject";
	public static final String OLD_VALUE = "oldValue";
	public static final String NEW_VALUE = "newValue";
	public static final String ALLOW = "allow";

	/**
	 * Created on the first putParam; until then getParam gives null.
	 */
	Map<String, Object> params;

	public void putParam(String key, Object value) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// A repeated key replaces the earlier value.
		params.put(key, value);
	}

	public Object getParam(String key) {
		return params == null ? null : params.get(key);
	}

	@Override
	public String toString() {
		// With no parameter put yet, the text is the literal "{}" and the serializer is not
		// called.
		if (params != null) {
			return JSONUtils.serialize(params);
		}
		return "{}";
	}

}
