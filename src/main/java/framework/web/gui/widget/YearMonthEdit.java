/*
 * Year-and-month picker made of two integer combo boxes, month then year, side by side in a
 * horizontal layout with no margin or spacing and a non-breaking space between them. Both combos
 * start on the current month and year, and the year list runs from yearsPast years before to
 * yearsFuture years after the current year. The value is text with the year, the delimiter, then
 * the month, and setValue and forceValue split it back apart. Style, read-only state and every
 * listener go to both combos, while the caption goes to the month combo and focus to the year
 * combo.
 */
package framework.web.gui.widget;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLabel;
import com.lantanor.faces.inputs.PeComboInput;
import com.lantanor.faces.layouts.PeHorizontalLayout;
import com.mirario.html.HtmlComponent;
import com.mirario.html.HtmlPage;
import com.mirario.sql.DataStoreBuffer;

import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.events.adapter.PerformerListenerAdapter;
import framework.web.gui.widget.interfaces.IFormField;
import framework.web.gui.widget.interfaces.IInputAdapter;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class YearMonthEdit extends PeComposite implements IFormField, HtmlComponent, HasLayoutData, IInputAdapter {

	private static final long   serialVersionUID = 1L;

	private ComboBoxLookup      comboMonth;
	private ComboBoxLookup      comboYear;
	private PeHorizontalLayout layout;
	/**
	 * Separator used by getValue, setValue and forceValue; String.split reads it as a regular
	 * expression.
	 */
	private String              delimiter        = "/";
	/**
	 * Cached flags returned by the getters; the setters update them before passing the state on.
	 */
	private boolean             isVisible        = true;
	private boolean             isReadOnly       = false;
	private boolean             isEnable         = true;
	private String              theme;
	private Object              layoutData;
	
	public YearMonthEdit(String name, HtmlPage p) {   
		this(name, p, 10, 5);
	}

	/**
	 * With the defaults of 10 and 5 the year list holds 16 entries, so when both counts are zero
	 * or more the current year preselected below is among them.
	 */
	public YearMonthEdit(String name, HtmlPage p, int yearsPast, int yearsFuture) {
		
		super(new Attributes());
		
		PeHorizontalLayout.Configuration config = new PeHorizontalLayout.Configuration();
		config.setMargin(new int[] { 0 });
		config.setSpacing(0);
		layout = new PeHorizontalLayout(this, config);
		
		String[] range = getYearRange(yearsPast, yearsFuture);

		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, the month options are keyed 1..12
		int mesAtual = cal.get(Calendar.MONTH) + 1;
		int anoAtual = cal.get(Calendar.YEAR);
		
		comboMonth = new ComboBoxLookup(p, populateComboMonth());
		// An Integer matches the INTEGER combo type and the Integer keys of the options.
		comboMonth.setValue(Integer.valueOf(mesAtual));
		layout.add(comboMonth);
		layout.add(new PeLabel("&nbsp;"));
		
		comboYear = new ComboBoxLookup(p, populateComboYear(range));
		comboYear.setValue(Integer.valueOf(anoAtual));
		layout.add(comboYear);
	}

	public HtmlPage getPage() {
		return comboMonth.getPage();
	}
	
	protected PeComboInput.Attributes populateComboMonth() {
		PeComboInput.Attributes attrs = new PeComboInput.Attributes();
		attrs.setType(PeComboInput.Type.INTEGER);
		// LinkedHashMap keeps insertion order, so the twelve month names are listed in calendar
		// order under keys 1 to 12.
		Map<Object, String> options = new LinkedHashMap<Object, String>();
		options.put(1, "Janeiro");
		options.put(2, "Fevereiro");
		options.put(3, "Março");
		options.put(4, "Abril");
		options.put(5, "Maio");
		options.put(6, "Junho");
		options.put(7, "Julho");
		options.put(8, "Agosto");
		options.put(9, "Setembro");
		options.put(10, "Outubro");
		options.put(11, "Novembro");
		options.put(12, "Dezembro");
		attrs.setForceSelection(true);
                attrs.setListItems(options);
		attrs.setWidth(100);
		return attrs;
	}
	
	public PeComboInput.Attributes populateComboYear(String[] range) {
		PeComboInput.Attributes attrs = new PeComboInput.Attributes();
		attrs.setType(PeComboInput.Type.INTEGER);
		Map<Object, String> options = new LinkedHashMap<Object, String>();
		// Keys are the years as Integers; the year text is the label.
		for (int i = 0, ilen = range.length; i < ilen; i++) {
			// Each year string becomes an Integer key with its own text as label, so range must
			// hold numeric strings or Integer.valueOf throws NumberFormatException.
			options.put(Integer.valueOf(range[i]), range[i]);
		}
		attrs.setForceSelection(true);
                attrs.setListItems(options);
		attrs.setWidth(100);
		return attrs;
	}

	/**
	 * 
	 * @param yearsPast
	 * @param yearsFuture
	 * @return defined only years between yearsPast and yearsFuture of the
	 * current year
	 */
	private static String[] getYearRange(int yearsPast, int yearsFuture) {
		// The first loop leaves range as a new array of length yearsPast + yearsFuture + 1, which
		// the second fills with consecutive years, oldest first. Example: yearsPast 10 and
		// yearsFuture 5 give 16 entries, from the current year minus 10 to the current year plus
		// 5.
		String[] range = new String[0];
		int total = yearsPast + yearsFuture + 1;
		for (int i = 0; i <= total; i++) {
			range = new String[i];
		}
		Calendar cal = Calendar.getInstance();
		int anoAtual = cal.get(Calendar.YEAR);
		int i = 0;
		int inicio = anoAtual - yearsPast;
		for (; inicio <= (anoAtual + yearsFuture); inicio++) {
			range[i] = String.valueOf(inicio);
			i++;
		}

		return range;
	}

	public void setCaption(String text) {
		comboMonth.setLabel(text);
	}

	public void setCaption(String text, Font font) {
		comboMonth.setLabel(text);
		comboMonth.setInlineStyle(font.getCssText());
		comboYear.setInlineStyle(font.getCssText());
	}

	private String[] splitValue(String value) {
		return value.split(delimiter);
	}

	public void setValue(String value) {
		// Null is ignored, as is text with no delimiter, since split then returns one piece. Part
		// 0 goes to the year combo and part 1 to the month combo, the reverse of the on-screen
		// order; pieces past the second are ignored.
		if (value == null)	return;
		String[] anoMes = splitValue(value);
		if (anoMes == null || anoMes.length == 1) return;
		comboYear.setValue(anoMes[0]);
		comboMonth.setValue(anoMes[1]);
	}

	public String getValue() {
		String ano = valueToString(comboYear.getValue());
		String mes = valueToString(comboMonth.getValue());
		// Null unless both combos hold a value; otherwise year, delimiter and month joined, so
		// month 3 with the default delimiter ends in "/3".
		if(ano != null && mes != null){
			return ano.concat(delimiter).concat(mes);
		}else{
			return null;
		}
	}

	public void setColumns(DataStoreBuffer ds, String fieldI, String fieldF) {
		// The year combo binds to fieldI and the month combo to fieldF, each as its own column.
		comboYear.setColumn(ds, fieldI);
		comboMonth.setColumn(ds, fieldF);
	}

	@Override
	public Object getFieldValue() {
		return getValue();
	}

	@Override
	public void setCustomStyle(String cssText) {
		setStyle(cssText);
	}

	private void setStyle(String cssText) {
		comboMonth.setInlineStyle(cssText);
		comboYear.setInlineStyle(cssText);
	}

	@Override
	public void setFieldValue(Object value) {
		// Any non-null value that is not a String throws ClassCastException; setValue's parsing
		// rules then apply.
		setValue((String) value);
	}

	@Override
	public void forceValue(Object value) {
		// Parses like setValue, but any value that is not a String, null included, is ignored, and
		// the combos are forced rather than set.
		if (value instanceof String) {
			String[] anoMes = splitValue((String) value);
			if (anoMes == null || anoMes.length == 1)
				return;
			comboYear.forceValue(anoMes[0]);
			comboMonth.forceValue(anoMes[1]);
		}
	}

	@Override
	public String getTheme() {
		return theme;
	}

	@Override
	public void setTheme(String theme) {
		// Only the composite gets the theme, through a new attributes object carrying just the
		// theme; the combos' own themes are not set here.
		this.theme = theme;
		PeComposite.Attributes attrs = new PeComposite.Attributes();
		attrs.setTheme(theme);
		setAttributes(attrs);
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		this.isReadOnly = readOnly;
		// Unlike enabled and visible, read-only is pushed to each combo directly.
		comboMonth.setReadOnly(readOnly);
		comboYear.setReadOnly(readOnly);
	}

	@Override
	public boolean getReadOnly() {
		return isReadOnly;
	}

	@Override
	public void setFocus() {
		// Focus goes to the year combo although the month combo comes first in the layout.
		comboYear.focus();
	}

	@Override
	public boolean getVisible() {
		return isVisible;
	}

	@Override
	public void setVisible(boolean value) {
		isVisible = value;
		super.setVisible(value);
	}

	@Override
	public void setEnabled(boolean value) {
		setEnable(value);
	}
	
	@Override
	public void setEnable(boolean enabled) {
		isEnable = enabled;
		super.setEnable(enabled);
	}

	@Override
	public boolean getEnabled() {
		return isEnable;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getDelimiter() {
		return delimiter;
	}

	@Override
	public Object getLayoutData() {
		return layoutData;
	}

	@Override
	public void setLayoutData(Object data) {
		this.layoutData = data;
	}

	@Override
	public final void setChangeListener(IChangeListener listener) {
		setChangeListener(listener, PeComponent.EventType.DEFAULT);

	}
	
	public void setChangeListener(IChangeListener listener, PeComponent.EventType eventType) {
		// The same listener is registered on both combos.
		this.comboYear.setChangeListener(listener, eventType);
		this.comboMonth.setChangeListener(listener, eventType);
	}
    
	@Override
	public void setOnKeyUpListener(int[] keys, KeyUpListener listener) {
		// The listener is wrapped once per combo, so it ends up attached twice.
		PerformerListenerAdapter.InputKeyUp.wrap(this.comboYear, listener, keys, PeComponent.EventType.DEFAULT);
		PerformerListenerAdapter.InputKeyUp.wrap(this.comboMonth, listener, keys, PeComponent.EventType.DEFAULT);
	}
 
	public void setOnKeyUpListener(int[] keys, KeyUpListener listener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputKeyUp.wrap(this.comboYear, listener, keys, eventType);
		PerformerListenerAdapter.InputKeyUp.wrap(this.comboMonth, listener, keys, eventType);
	}

	@Override
	public void setExitListener(IExitListener exitListener) {
		PerformerListenerAdapter.InputExitFocus.wrap(this.comboYear, exitListener, PeComponent.EventType.DEFAULT);
		PerformerListenerAdapter.InputExitFocus.wrap(this.comboMonth, exitListener, PeComponent.EventType.DEFAULT);
	}
	
	public void setExitListener(IExitListener exitListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputExitFocus.wrap(this.comboYear, exitListener, eventType);
		PerformerListenerAdapter.InputExitFocus.wrap(this.comboMonth, exitListener, eventType);
	}
 
	@Override
	public void setFocusListener(IFocusListener focusListener) {
		PerformerListenerAdapter.InputFocus.wrap(this.comboYear, focusListener, PeComponent.EventType.DEFAULT);
		PerformerListenerAdapter.InputFocus.wrap(this.comboMonth, focusListener, PeComponent.EventType.DEFAULT);
	}
	
	public void setFocusListener(IFocusListener focusListener, PeComponent.EventType eventType) {
		PerformerListenerAdapter.InputFocus.wrap(this.comboYear, focusListener, eventType);
		PerformerListenerAdapter.InputFocus.wrap(this.comboMonth, focusListener, eventType);
	}
	@Override
	public String valueToString(Object value) {
		// Null stays null so getValue can tell an empty combo from a chosen one.
		if (value != null) return String.valueOf(value);
		return null;
	}

}
