/*
 * Describes one column by name, width and a type code, and adaptValue coerces an incoming value to
 * the Java type that code implies. Each coercion goes through a cast helper that receives null as
 * its second argument. FieldDefs keeps these definitions in order.
 */
package framework.web.util;

import com.lantanor.util.DateUtils;
import com.lantanor.util.NumberUtils;

import java.io.Serializable;

public class FieldDef implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These are the codes held in fieldType, and adaptValue switches on them.
	 */
	public static final int STRING = 0;
	public static final int INTEGER = 1;
	public static final int DATETIME = 2;
	public static final int DOUBLE = 3;
	public static final int BYTEARRAY = 4;
	public static final int SHORT = 5;
	public static final int LONG = 6;
	public static final int FLOAT = 7;
	public static final int DATE = 8;
	public static final int TIME = 9;

	private String fieldName;
	private int width;
	private int fieldType;

	/**
	 * Neither the width nor the type code is validated here; width is only stored and returned by
	 * getWidth.
	 */
	public FieldDef(String fieldName, int width, int type) {
		this.fieldName = fieldName;
		this.width = width;
		this.fieldType = type;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getWidth() {
		return width;
	}

	public int getFieldType() {
		return fieldType;
	}

	public Object adaptValue(Object value) {
		switch (this.fieldType) {
		case BYTEARRAY:
			// Anything other than a byte array, a String included, becomes null.
			if (!(value instanceof byte[]))
				value = null;
			break;
		case DATE:
			value = DateUtils.castToDate(value, null);
			break;
		case DATETIME:
			value = DateUtils.castToDateTime(value, null);
			break;
		case DOUBLE:
			value = NumberUtils.castToDouble(value, null);
			break;
		case FLOAT:
			value = NumberUtils.castToFloat(value, null);
			break;
		case INTEGER:
			value = NumberUtils.castToInteger(value, null);
			break;
		case LONG:
			value = NumberUtils.castToLong(value, null);
			break;
		case SHORT:
			value = NumberUtils.castToShort(value, null);
			break;
		case STRING:
			value = com.lantanor.util.StringUtils.castToString(value, null);
			break;
		case TIME:
			value = DateUtils.castToTime(value, null);
			break;
		}
		// There is no default branch, so a type code outside the listed constants returns the
		// input unchanged.
		return value;
	}
}
