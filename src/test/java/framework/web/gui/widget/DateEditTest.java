/*
 * Tests DateEdit, DatePeriodEdit and YearMonthEdit, bound to date, year and month columns of the
 * item table and also unbound. Dates reach the client as epoch milliseconds, and events may carry
 * either milliseconds or dd/MM/yyyy text; each write lands in row 0 as a java.sql.Date. The period
 * and year-month editors combine inner inputs, so the tests reach one of them through
 * getDateEditFim or getChildAt and send events to it.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.VALUE_CHANGED;
import static framework.web.gui.widget.TextEditTest.load;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.sql.Date;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirario.sql.DataStore;

class DateEditTest {

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/** Job 13; slip 15 (format set after the first push). Dates in as millis or dd/MM/yyyy text. */
	@Test
	void dateEditShowsAndWritesTheColumn() throws Exception {
		DataStore ds = load("SELECT born FROM item ORDER BY id");
		DateEdit edit = new DateEdit("born", null);
		edit.setColumn(ds, "born");
		// Row 0's born date goes out as its getTime() milliseconds.
		assertEquals(List.of(Date.valueOf("2024-01-05").getTime()), values(flush(), edit.getId(), "value"));
		assertEquals(Date.valueOf("2024-01-05"), edit.getValue());

		send(edit, VALUE_CHANGED, "value", Date.valueOf("2023-12-31").getTime());
		assertEquals(Date.valueOf("2023-12-31"), ds.getAny(0, "born"));
		// Text is read day first, so 01/02/2023 is the 1st of February.
		send(edit, VALUE_CHANGED, "value", "01/02/2023");
		assertEquals(Date.valueOf("2023-02-01"), ds.getAny(0, "born"));
		// getValue(row) returns that row's date as dd/MM/yyyy text.
		assertEquals("01/02/2023", edit.getValue(0));
	}

	/** Slip 16: the text getValue(row) caches is read back by setValue(text, row). */
	@Test
	void unboundDateEditKeepsItsDateThroughText() {
		DateEdit edit = new DateEdit("d", null);
		edit.setFieldValue("05/01/2024");
		// With row -1 on the unbound editor, the text from getValue feeds setValue and gives back
		// the same date.
		edit.setValue(edit.getValue(-1), -1);
		assertEquals(Date.valueOf("2024-01-05"), edit.getValue());
	}

	/**
	 * Job 14; slip 17. setFieldValue and getFieldValue use the default locale's medium date, which
	 * has no comma on the pt-BR JVM the class is written for (jobs.md section 3).
	 */
	@Test
	void datePeriodEditBindsTwoColumns() throws Exception {
		DataStore ds = load("SELECT born, born + 30 AS due FROM item ORDER BY id");
		DatePeriodEdit period = new DatePeriodEdit("period", null);
		assertTrue(period.getEnabled() && period.getVisible());
		// The expected text uses the default locale's medium format, the same format the editor
		// parses and prints, so it follows the JVM locale.
		DateFormat medium = DateFormat.getDateInstance();
		String start = medium.format(Date.valueOf("2024-03-01")), end = medium.format(Date.valueOf("2024-03-31"));
		// A comma separates start and end on input, while getFieldValue joins them with " até ".
		period.setFieldValue(start + "," + end);
		assertEquals(start + " até " + end, period.getFieldValue());

		period.setColumns(ds, "born", "due");
		// An event on the end editor alone writes the due column. The start stays row 0's born
		// date, and the combined text changes.
		send(period.getDateEditFim(), VALUE_CHANGED, "value", "10/02/2024");
		assertEquals(Date.valueOf("2024-02-10"), ds.getAny(0, "due"));
		assertEquals(medium.format(Date.valueOf("2024-01-05")) + " até " + medium.format(Date.valueOf("2024-02-10")),
				period.getFieldValue());
	}

	/** Job 15; slips 12 (year keys are positions) and 13 (combo values are Integers). */
	@Test
	void yearMonthEditBindsYearAndMonth() throws Exception {
		DataStore ds = load("SELECT extract(year FROM born)::int AS ano, extract(month FROM born)::int AS mes FROM item ORDER BY id");
		YearMonthEdit edit = new YearMonthEdit("ym", null);
		ComboBoxLookup year = (ComboBoxLookup) edit.getChildAt(2);
		Map<?, ?> years = (Map<?, ?>) ((Map<?, ?>) values(flush(), year.getId(), "new").get(0)).get("listItems");
		// The expected year and month come from the current calendar, so they move with the clock.
		// The month adds 1 because Calendar months start at 0.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(16, years.size());
		assertEquals(now + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1), edit.getValue());
		// Unbound, the value is the year, the delimiter and the month, with no zero padding.
		edit.setValue("2020/3");
		assertEquals("2020/3", edit.getValue());

		edit.setColumns(ds, "ano", "mes");
		// After binding, the value reads row 0's year 2024 and month 1 with the new delimiter,
		// giving 2024-1.
		edit.setDelimiter("-");
		assertEquals("2024-1", edit.getValue());
		// The key is found by its label, last year's number as text, and is sent unchanged. The
		// column then receives that year as an integer.
		Object key = years.entrySet().stream().filter(e -> e.getValue().equals(String.valueOf(now - 1))).findFirst().get().getKey();
		send(year, VALUE_CHANGED, "value", key);
		assertEquals(now - 1, ds.getAny(0, "ano"));
	}

}
