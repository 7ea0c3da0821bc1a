package framework.web.gui.widget;

import com.lantanor.faces.inputs.PeMaskedInput;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStoreBuffer;
import com.mirario.sql.DataStoreException;
import com.mirario.util.SalmonDateFormat;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HoraEdit extends TextEdit {

	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_FORMAT = "HH:mm";

	/**
	 * Builds the masked input with a key filter and validator that only admit times like "7:30" or
	 * "23:59".
	 */
	public HoraEdit(final String name, HtmlPage p) {
		super(p, new PeMaskedInput.Attributes() {
			private static final long serialVersionUID = 1L;

			{
				setAlias(name);
				setMaxLength(12);
				setKeyFilter("[0-9\\:]");
				// Hours go from 0 to 23 and minutes from 00 to 59.
				setCustomValidator("^([0-1]?[0-9]|2[0-3]):[0-5][0-9]$", "Hora inválida");
				setWidth(64);
			}
		});
	}

	@Override
	protected Object adaptValue(Object value) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// calls.
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);
		try {
			if (value == null) return null;
			// Parses and reformats with HH:mm, padding the hour, so "9:05" becomes "09:05".
			// Unparseable text gives null, and a non-String value throws ClassCastException.
			return format.format(format.parse((String)value).getTime());
		} catch (ParseException e) {
			return null;
		}
	}
	
	@Override
	public void setColumn(DataStoreBuffer ds, int columnNo) {
		super.setColumn(ds, columnNo);
		if (ds != null) {
			try {
				// Sets the format only after the column is bound. A format failure is printed, not
				// thrown.
				ds.setFormat(columnNo, DEFAULT_FORMAT);
			} catch (DataStoreException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setColumn(DataStoreBuffer ds, String columnName) {
		super.setColumn(ds, columnName);
		if (ds != null) {
			try {
				ds.setFormat(columnName, DEFAULT_FORMAT);
			} catch (DataStoreException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Converts a value to its string representation, formatting {@link Time} values as hours and minutes.
	 * @param value The value to be converted.
	 * @return The string representation of the value, or null if the value is null.
	 */
	@Override
	public String valueToString(Object value) {
		if (value instanceof Time) {
			return new SalmonDateFormat(DEFAULT_FORMAT).format((Time)value);
		} else if (value != null) {
			return String.valueOf(value);
		} else {
			return null;
		}
	}

}
