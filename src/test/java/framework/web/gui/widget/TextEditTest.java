/*
 * Tests the text inputs bound to a DataStore column: TextEdit and its CPF, CNPJ, number and time
 * variants. Each test loads rows with load, binds an edit with setColumn, and reads the first
 * pushed value from flush. It then sends client events and checks the value written into row 0 and
 * any invalid reply.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.*;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirario.sql.DataStore;

import testsupport.TestDatabase;

class TextEditTest {

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/**
	 * The flush after loading clears earlier commands, so a later flush shows only what the
	 * widgets built afterwards pushed.
	 */
	static DataStore load(String sql) throws Exception {
		DataStore ds = new DataStore(TestDatabase.appName(), null);
		ds.buildBuffer(sql);
		flush();
		return ds;
	}

	/** Job 9: caption, style, max length, read-only and the focus/exit/key-up listeners. */
	@Test
	void textEditTakesClientTextWithinItsSettings() throws Exception {
		DataStore ds = load("SELECT name FROM item ORDER BY id");
		TextEdit edit = new TextEdit("name", null);
		edit.setColumn(ds, "name");
		edit.setCaption("Nome");
		edit.setStyle("color:red");
		edit.setMaxLength(8);
		List<String> seen = new ArrayList<>();
		edit.setFocusListener(e -> seen.add("focus"));
		edit.setExitListener(e -> seen.add("exit"));
		// The key-up listener takes a list of key codes; only 13 is listed, so the earlier key 65
		// adds nothing.
		edit.setOnKeyUpListener(new int[] { 13 }, e -> seen.add("key" + (int) e.getKey()));
		List<Map<String, Object>> commands = flush();
		assertEquals(List.of("Martelo de Aço"), values(commands, edit.getId(), "value"));
		assertEquals(List.of("Nome"), values(commands, edit.getId(), "label"));
		assertEquals(List.of("color:red"), values(commands, edit.getId(), "style"));

		send(edit, FOCUS);
		send(edit, KEY_PRESSED, "key", 65);
		// One event may carry both a value change and a key press; the value is stored in the
		// bound column.
		send(edit, VALUE_CHANGED | KEY_PRESSED, "value", "Marreta", "key", 13);
		send(edit, BLUR);
		assertEquals(List.of("focus", "key13", "exit"), seen);
		assertEquals("Marreta", ds.getAny(0, "name"));

		// Max length 8 rejects the 14-character text with an invalid reply.
		assertEquals(List.of("invalid"), values(send(edit, VALUE_CHANGED, "value", "Marreta grande"), edit.getId(), "invalid"));
		// Read-only makes the edit ignore client values, so both the store and the widget keep
		// Marreta.
		edit.setReadOnly(true);
		send(edit, VALUE_CHANGED, "value", "Outro");
		assertEquals("Marreta", ds.getAny(0, "name"));
		assertEquals("Marreta", edit.getValue());
	}

	/** Job 10: CPF keeps the digits; CNPJ built with MASK_MERGE_VALUE keeps the mask's literals. */
	@Test
	void cpfAndCnpjMasks() throws Exception {
		DataStore ds = load("SELECT ''::varchar AS cpf, ''::varchar AS cnpj");
		CPFEdit cpf = new CPFEdit("cpf", null);
		// MASK_MERGE_VALUE is static, so it is set only around the constructor and reset in
		// finally; other tests then build CNPJEdit with it false, while this one keeps the
		// mask-merging behavior it was built with.
		CNPJEdit.MASK_MERGE_VALUE = true;
		CNPJEdit cnpj;
		try {
			cnpj = new CNPJEdit("cnpj", null);
		} finally {
			CNPJEdit.MASK_MERGE_VALUE = false;
		}
		cpf.setColumn(ds, "cpf");
		cnpj.setColumn(ds, "cnpj");
		// The new command for the CNPJ field carries its mask and the '_' placeholder character.
		Map<?, ?> attrs = (Map<?, ?>) values(flush(), cnpj.getId(), "new").get(0);
		assertEquals("##.###.###/####-##", attrs.get("mask"));
		assertEquals('_', attrs.get("placeHolder"));
		send(cpf, VALUE_CHANGED, "value", "123.456.789-09");
		send(cnpj, VALUE_CHANGED, "value", "11222333000181");
		// CPF stores only the digits of 123.456.789-09, while the bare CNPJ digits are merged into
		// the mask as 11.222.333/0001-81.
		assertEquals("12345678909", ds.getAny(0, "cpf"));
		assertEquals("11.222.333/0001-81", ds.getAny(0, "cnpj"));
	}

	/**
	 * Job 11, on the pt-BR JVM NumberEdit is written for: the column format '#.##' follows the
	 * default locale while getDoubleValue and the validator are pt-BR (jobs.md section 3).
	 */
	@Test
	void numberEditUsesTheDecimalComma() throws Exception {
		// Ordered by price descending, so row 0 holds the highest price, 40.00.
		DataStore ds = load("SELECT price, qty FROM item ORDER BY price DESC");
		NumberEdit price = new NumberEdit("price", null);
		// TYPE_INTEGER takes -3, while TYPE_CARDINAL rejects it; count is bound to no column and
		// is used only for that check.
		NumberEdit qty = new NumberEdit("qty", NumberEdit.TYPE_INTEGER, null);
		NumberEdit count = new NumberEdit("count", NumberEdit.TYPE_CARDINAL, null);
		price.setColumn(ds, "price");
		qty.setColumn(ds, "qty");
		// 40.00 is first pushed formatted
		assertEquals(List.of("40"), values(flush(), price.getId(), "value"));
		assertEquals(40.0, price.getDoubleValue());

		// 1234,5 uses the decimal comma and is stored as 1234.5, and 12,345 fails the validator.
		send(price, VALUE_CHANGED, "value", "1234,5");
		send(qty, VALUE_CHANGED, "value", "-3");
		assertEquals(1234.5, ds.getAny(0, "price"));
		assertEquals(1234.5, price.getDoubleValue());
		assertEquals(-3, ds.getAny(0, "qty"));
		assertEquals(List.of("Valor inválido"), values(send(price, VALUE_CHANGED, "value", "12,345"), price.getId(), "invalid"));
		assertEquals(List.of("Valor inválido"), values(send(count, VALUE_CHANGED, "value", "-3"), count.getId(), "invalid"));
	}

	/** Job 12: HH:mm with the hour padded; other text, and an hour past 23, is invalid. */
	@Test
	void horaEditPadsTheHour() throws Exception {
		DataStore ds = load("SELECT at_time FROM item ORDER BY id");
		HoraEdit hora = new HoraEdit("hora", null);
		hora.setColumn(ds, "at_time");
		assertEquals(List.of("10:30"), values(flush(), hora.getId(), "value"));
		// 9:05 is stored as the Time 09:05:00 and shown padded as 09:05. 25:00 is invalid and
		// leaves the stored time unchanged, and 9:75 is rejected as well.
		send(hora, VALUE_CHANGED, "value", "9:05");
		assertEquals(Time.valueOf("09:05:00"), ds.getAny(0, "at_time"));
		assertEquals("09:05", hora.getValue());
		assertEquals(List.of("Hora inválida"), values(send(hora, VALUE_CHANGED, "value", "25:00"), hora.getId(), "invalid"));
		assertEquals(Time.valueOf("09:05:00"), ds.getAny(0, "at_time"));
		assertEquals(List.of("Hora inválida"), values(send(hora, VALUE_CHANGED, "value", "9:75"), hora.getId(), "invalid"));
	}

}
