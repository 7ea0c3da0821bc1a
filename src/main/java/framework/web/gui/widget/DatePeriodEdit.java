/*
 * Composite widget that lays out two DateEdit controls side by side in a horizontal layout with
 * zero margin and zero spacing, and presents them as one form field. Setters for enablement,
 * read-only state, styling and each listener kind are forwarded to both editors, while the caption
 * and focus go only to dateI. Values come in either by binding each editor to a column of a data
 * store or by parsing a comma-separated pair of dates. They go out as display text built from both
 * editors. The enabled, visible and read-only flags are copied into fields, so the getters answer
 * without asking the editors.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.layouts.PeHorizontalLayout;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStore;
import com.mirario.sql.DataStoreBuffer;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DatePeriodEdit extends PeComposite implements HtmlComponent, IFormField, IInputAdapter{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Both editors are created in the constructor, and every delegating method calls them
	 * directly, so they must exist before any other call.
	 */
	private DateEdit dateI, dateF;

	private PeHorizontalLayout layout;

	private boolean isEnable = true;
	private boolean isVisible = true;
	
	private Object layoutData;
	private String theme;
	private boolean isReadOnly;

	private HtmlPage page;

	public DatePeriodEdit(String name, HtmlPage p){
		this(name, p, null, null, null, false);
	}
	
	public DatePeriodEdit(String name, HtmlPage p, boolean useWindow){
		this(name, p, null, null, null, useWindow);
	}

	/**
	 * Builds both editors, binds them only when ds is not null, then adds them to the layout in
	 * order, which puts dateI first. Null or empty field names fall back to "I" and "F", so
	 * passing ds with fieldI null binds dateI to column "I".
	 */
	public DatePeriodEdit(String name, HtmlPage p, DataStore ds, String fieldI, String fieldF, boolean useWindow){
		super(new PeComposite.Attributes());
		page = p;
		PeHorizontalLayout.Configuration config = new PeHorizontalLayout.Configuration();
		config.setMargin(new int[] { 0 });
		config.setSpacing(0);
		layout = new PeHorizontalLayout(this, config);

		if(fieldI == null || "".equals(fieldI)){
			fieldI = "I";
		}
		if(fieldF == null || "".equals(fieldF)){
			fieldF = "F";
		}
		dateI = new DateEdit("edtI", p);
		dateF = new DateEdit("edtF", p);
		// The caption of dateF is rendered between the two editors and serves as the separator
		// text; the non-breaking spaces keep it from wrapping.
		dateF.setCaption("&nbsp;até&nbsp;");

		if(ds != null) dateI.setColumn(ds, fieldI);
		if(ds != null) dateF.setColumn(ds, fieldF);

		layout.add(dateI);
		layout.add(dateF);
	}

	public HtmlPage getPage(){
		return page;
	}

	public void setCaption(String value){
		dateI.setCaption(value);
	}

	/**
	 * Only the caption text goes to dateI; the font's CSS is applied as inline style to the whole
	 * composite.
	 */
	public void setCaption(String value, Font font){
		dateI.setCaption(value);
		setInlineStyle(font.getCssText());
	}

	public DateEdit getDateEditInicio(){
		return dateI;
	}

	public DateEdit getDateEditFim(){
		return dateF;
	}

	public void setColumns(DataStoreBuffer ds, String fieldI, String fieldF){
		dateI.setColumn(ds, fieldI);
		dateF.setColumn(ds, fieldF);
	}

	// Expects "start,end" as two dates in the default date format
	public void setFieldValue(Object value){
		// Anything other than a String, or a String with fewer than two comma parts, is ignored
		// and leaves both editors unchanged. Parts after the second are dropped, so "a,b,c" uses
		// only a and b.
		if(value instanceof String){
			String[] parts = ((String)value).split(",");
			if(parts.length >= 2){
				// DateFormat.getDateInstance uses the default style of the JVM's default locale,
				// so the accepted text depends on that locale.
				DateFormat format = DateFormat.getDateInstance();
				try{
					// Both dates are parsed before either is set, so a parse failure in the second
					// part also leaves dateI untouched.
					Date vi = format.parse(parts[0].trim());
					Date vf = format.parse(parts[1].trim());
					dateI.setValue(vi);
					dateF.setValue(vf);
				}catch(ParseException e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Joins the formatted dates with the separator text instead of a comma. A missing first date
	 * is shown as a question mark, a missing second date is simply left off, and with both empty
	 * the result is an empty string, never null.
	 */
	public Object getFieldValue(){
		StringBuilder result = new StringBuilder();
		Date vi = dateI.getValue();
		Date vf = dateF.getValue();
		DateFormat format = DateFormat.getDateInstance();
		if(vi != null){
			result.append(format.format(vi));
			if(vf != null){
				result.append(" até ");
				result.append(format.format(vf));
			}
		}else{
			if(vf != null){
				result.append("? até ");
				result.append(format.format(vf));
			}
		}
		return result.toString();
	}

	public void setCustomStyle(String value){
		dateI.setInlineStyle(value);
		dateF.setInlineStyle(value);
	}

	/**
	 * Same parsing rules as setFieldValue, but it calls each editor's forceValue instead of
	 * setValue.
	 */
	public void forceValue(Object value){
		if(value instanceof String){
			String[] parts = ((String)value).split(",");
			if(parts.length >= 2){
				DateFormat format = DateFormat.getDateInstance();
				try{
					Date vi = format.parse(parts[0].trim());
					Date vf = format.parse(parts[1].trim());
					dateI.forceValue(vi);
					dateF.forceValue(vf);
				}catch(ParseException e){
					e.printStackTrace();
				}
			}
		}
	}

	public void setColumns(DataStore ds, String fieldI, String fieldF){
		dateI.setColumn(ds, fieldI);
		dateF.setColumn(ds, fieldF);
	}

	public void setEnable(boolean enabled){
		isEnable = enabled;
		dateI.setEnable(enabled);
		dateF.setEnable(enabled);
	}

	/**
	 * Alias, so callers using either name update the flag and both editors.
	 */
	public void setEnabled(boolean value){
		setEnable(value);
	}
	
	public boolean getEnabled(){
		return isEnable;
	}

	/**
	 * The flag is kept next to the superclass call so that getVisible reports the last value set
	 * here.
	 */
	public void setVisible(boolean value){
		isVisible = value;
		super.setVisible(value);
	}

	public boolean getVisible(){
		return isVisible;
	}

	public Object getLayoutData(){
		return layoutData;
	}

	public String getTheme(){
		return theme;
	}

	public void setLayoutData(Object data){
		layoutData = data;
	}

	/**
	 * Replaces the composite's attributes with a new set that holds only the theme.
	 */
	public void setTheme(String theme){
		this.theme = theme;
		PeComposite.Attributes attrs = new PeComposite.Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}

	public void setFocus(){
		dateI.focus();
	}
	
	/**
	 * Being final, the one-argument form always uses the DEFAULT event type.
	 */
	@Override
	public final void setChangeListener(final IChangeListener listener){
		setChangeListener(listener, PeComponent.EventType.DEFAULT);
	}
	
	public void setChangeListener(final IChangeListener listener, final PeComponent.EventType eventType){
		dateI.setChangeListener(listener, eventType);
		dateF.setChangeListener(listener, eventType);
	}
	
	/**
	 * Each editor gets its own wrapped listener, so a key press in either one reaches the same
	 * listener.
	 */
	@Override
	public void setOnKeyUpListener(final int[] keys, final KeyUpListener listener){
		PerformerListenerAdapter.InputKeyUp.wrap(dateI, listener, keys, PeComponent.EventType.DEFAULT);
		PerformerListenerAdapter.InputKeyUp.wrap(dateF, listener, keys, PeComponent.EventType.DEFAULT);
	}
	
	public void setOnKeyUpListener(final int[] keys, final KeyUpListener listener, final PeComponent.EventType eventType){
		PerformerListenerAdapter.InputKeyUp.wrap(dateI, listener, keys, eventType);
		PerformerListenerAdapter.InputKeyUp.wrap(dateF, listener, keys, eventType);
	}
	
	@Override
	public void setExitListener(final IExitListener exitListener){
		PerformerListenerAdapter.InputExitFocus.wrap(dateI, exitListener, PeComponent.EventType.DEFAULT);
		PerformerListenerAdapter.InputExitFocus.wrap(dateF, exitListener, PeComponent.EventType.DEFAULT);
	}
	
	public void setExitListener(final IExitListener exitListener, final PeComponent.EventType eventType){
		PerformerListenerAdapter.InputExitFocus.wrap(dateI, exitListener, eventType);
		PerformerListenerAdapter.InputExitFocus.wrap(dateF, exitListener, eventType);
	}
	
	@Override
	public void setFocusListener(final IFocusListener focusListener){
		PerformerListenerAdapter.InputFocus.wrap(dateI, focusListener, PeComponent.EventType.DEFAULT);
		PerformerListenerAdapter.InputFocus.wrap(dateF, focusListener, PeComponent.EventType.DEFAULT);
	}
	
	public void setFocusListener(final IFocusListener focusListener, final PeComponent.EventType eventType){
		PerformerListenerAdapter.InputFocus.wrap(dateI, focusListener, eventType);
		PerformerListenerAdapter.InputFocus.wrap(dateF, focusListener, eventType);
	}
	
	@Override
	public String valueToString(final Object value){
		if(value != null){
			return String.valueOf(value);
		}
		return null;
	}
	
	@Override
	public boolean getReadOnly(){
		return isReadOnly;
	}

	@Override
	public void setReadOnly(boolean readOnly){
		// Stored here and pushed to both editors.
		isReadOnly = readOnly;
		dateI.setReadOnly(readOnly);
		dateF.setReadOnly(readOnly);
	}
}
