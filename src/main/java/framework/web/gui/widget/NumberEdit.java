/*
 * Provides a masked text input for numbers, configured by type with a key filter and a validator
 * regex. Values use a comma as the decimal separator. adaptValue turns dots into commas, and
 * getDoubleValue parses with a Brazilian Portuguese locale. Binding to a data store sets the
 * column format "#.##" before the superclass binds. The static MASK_MERGE_VALUE flag is read each
 * time a widget is built or a mask is set.
 */
package framework.web.gui.widget;

import com.lantanor.faces.inputs.PeMaskedInput;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStoreBuffer;
import com.mirario.sql.DataStoreException;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberEdit extends TextEdit {

	/**
	 * The Locale constructor upper-cases the country, so this equals pt_BR, where the comma is the
	 * decimal separator and the dot groups digits.
	 */
	private static final Locale PORTUGUES_BR = new Locale("pt", "Br");

	private static final long serialVersionUID = 1L;
	
	/**
	 * Public and mutable. It is read on each call to config and setMask, so a change affects only
	 * widgets and masks created afterwards.
	 */
	public static boolean MASK_MERGE_VALUE = false;
	public static final int TYPE_INTEGER  	= 1; //Integer signed
	public static final int TYPE_CARDINAL 	= 2; //Integer unsigned
	public static final int TYPE_DOUBLE   = 3; //Double signed
	

	private static PeMaskedInput.Attributes config(final String name, int type) {
		PeMaskedInput.Attributes cfg = new PeMaskedInput.Attributes();
		cfg.setAlias(name);
		cfg.setMaxLength(20);
		
		// Any unknown type falls through to the double configuration.
		switch (type) {
		case TYPE_INTEGER:
			cfg.setKeyFilter("[-,+,0-9]");
			cfg.setCustomValidator("^[-+]?[0-9]*$","Valor inválido");
			break;
			
		case TYPE_CARDINAL:
			cfg.setKeyFilter("[0-9]");
			cfg.setCustomValidator("^[0-9]*$","Valor inválido");
			break;
			
		case TYPE_DOUBLE:
		default:
			cfg.setKeyFilter("[-,+,0-9\\,]");
			// This accepts at most two decimals. "12,5" and "-3,25" pass, but "1,234" fails
			// because a third digit follows the comma.
			cfg.setCustomValidator("^[-+]?[0-9]*\\,?[0-9][0-9]?$","Valor inválido");
		}

		if (MASK_MERGE_VALUE) {
			// Sets a null mask with a space placeholder and merge turned on.
			cfg.setMask(null,' ',true);
		}
		
		return cfg;
	}
	
	public NumberEdit(final String name, HtmlPage p) {
		super(p, config(name, TYPE_DOUBLE));
	}

	public NumberEdit(final String name, int type, HtmlPage p) {
		super(p, config(name, type));
	}
	
	
	@Override
	public void setMask(String mask) {
		super.setMask(mask, null, MASK_MERGE_VALUE ? true : null);
	}
	
	@Override
	public void setMask(String mask, Character placeHolder) {
		super.setMask(mask, placeHolder, MASK_MERGE_VALUE ? true : null);
	}



	@Override
	public Object getFieldValue() {
		// Returns the raw text, with a comma as the decimal separator, not a number.
		return getValue();
	}

	@Override
	public void setFieldValue(Object value) {
		if (value instanceof Number) {
			// A Number is stored as its toString text, for example 2.5 becomes "2.5". Any other
			// type clears the field to an empty string.
			setValue(value.toString(), -1);
		} else if (value instanceof String) {
			setValue((String)value, -1);
		} else {
			setValue("", -1);
		}
	}
	
	public double getDoubleValue() {
		try {
			String v = getValue();
			// An empty or null value gives 0. Parse errors are printed and also give 0. For
			// example, "1.234,5" parses to 1234.5.
			if (v == null || "".equals(v)) return 0;
			NumberFormat nf = NumberFormat.getNumberInstance(PORTUGUES_BR);
			Number n = nf.parse(v);
			return n.doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	@Override
	public void setColumn(DataStoreBuffer ds, int columnNo) {
		if (ds != null) {
			try {
				// The format is applied before binding, whose first push reads the column formatted,
				// and only for a non-null store. Failures are printed, not thrown.
				ds.setFormat(columnNo, "#.##");
			} catch (DataStoreException e) {
				e.printStackTrace();
			}
		}
		super.setColumn(ds, columnNo);
	}
	
	@Override
	public void setColumn(DataStoreBuffer ds, String columnName) {
		if (ds != null) {
			try {
				ds.setFormat(columnName, "#.##");
			} catch (DataStoreException e) {
				e.printStackTrace();
			}
		}
		// As with the column-number overload, the format is set before the superclass binds the
		// column.
		super.setColumn(ds, columnName);
	}


	@Override
	protected Object adaptValue(Object value) {
		if (value != null) {
			// Assumes a String value. For example, "3.75" becomes "3,75" to match the comma
			// validator and the locale parsing.
			return ((String)value).replace('.', ',');
		}
		return value;
	}
	
	
	/**
	 * Converts a value to its string representation.
	 * @param value The value to be converted.
	 * @return The string representation of the value, or null if the value is null.
	 */
	@Override
	public String valueToString(Object value) {
		if (value instanceof Number) {
			return value.toString();
		} else if (value != null) {
			return String.valueOf(value);
		} else {
			return null;
		}
	}


}
