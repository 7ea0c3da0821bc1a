/*
 * Binds TextMemo, CheckBox and RadioGroup to columns of DataStores loaded by TextEditTest.load. It
 * checks the values pushed to the client and what a VALUE_CHANGED event writes back into row 0.
 * The rows follow the item table ordered by id, so the expected values depend on that data.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.VALUE_CHANGED;
import static framework.web.gui.widget.TextEditTest.load;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirario.sql.DataStore;

class ChoiceInputsTest {

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/** Job 16: a memo bound to a column, its max length applied by fresh attributes. */
	@Test
	void textMemoBindsAndLimitsItsText() throws Exception {
		DataStore ds = load("SELECT name FROM item ORDER BY id");
		TextMemo memo = new TextMemo("obs", null);
		memo.setColumn(ds, "name");
		// The max length goes out in its own attributes command, apart from the bound value.
		memo.setMaxLength(12);
		List<Map<String, Object>> commands = flush();
		assertEquals(List.of("Martelo de Aço"), values(commands, memo.getId(), "value"));
		assertEquals(List.of(Map.of("maxLength", 12)), values(commands, memo.getId(), "attributes"));
		// Text from the client is trimmed at the end before it is stored: the trailing space goes,
		// the inner newline stays.
		send(memo, VALUE_CHANGED, "value", "Linha 1\nL2 ");
		assertEquals("Linha 1\nL2", ds.getAny(0, "name"));
		// This text has 18 characters, over the limit of 12. It is rejected whole rather than cut,
		// so the previous text stays.
		send(memo, VALUE_CHANGED, "value", "Texto longo demais");
		assertEquals("Linha 1\nL2", memo.getValue());
	}

	/** Job 17; slip 14 (setValue writes "true" instead of the configured true value). */
	@Test
	void checkBoxStoresItsConfiguredValues() throws Exception {
		// The CASE stores 'S' above 10, 'N' from 1 to 10 and null otherwise, so the column can
		// hold all three states.
		DataStore ds = load("SELECT CASE WHEN qty > 10 THEN 'S' WHEN qty > 0 THEN 'N' END AS ativo FROM item ORDER BY id");
		// 'S' is what a checked box writes, as the event below shows.
		CheckBox check = new CheckBox("ativo", null, "Ativo", "S", "N");
		check.setColumn(ds, "ativo");
		assertEquals(List.of(false), values(flush(), check.getId(), "value"));
		send(check, VALUE_CHANGED, "value", true);
		assertEquals("S", ds.getAny(0, "ativo"));
		assertTrue(check.getValue());

		// Row 5 holds 'N' before the check. setValue(Boolean.TRUE) writes into the current row,
		// which gotoRow has moved to 5.
		ds.gotoRow(5);
		assertEquals("N", ds.getAny(5, "ativo"));
		check.setValue(Boolean.TRUE);
		assertEquals("S", ds.getAny(5, "ativo"));
	}

	/** Job 18: options by text, caption on top, bound to a column. */
	@Test
	void radioGroupBindsItsOptions() throws Exception {
		DataStore ds = load("SELECT c.name AS categoria FROM item i JOIN category c ON c.id = i.category_id ORDER BY i.id");
		RadioGroup radio = new RadioGroup("categoria", null);
		radio.addOption("Ferramentas");
		radio.addOption("Alimentos");
		// CAPTIONS_ON_TOP shows up on the client as a centred titleAlign.
		radio.setCaption("Categoria", RadioGroup.CAPTIONS_ON_TOP);
		radio.setColumn(ds, "categoria");
		List<Map<String, Object>> commands = flush();
		// The second options command holds both options, each using its text as both key and
		// label.
		assertEquals(Map.of("Ferramentas", "Ferramentas", "Alimentos", "Alimentos"), values(commands, radio.getId(), "options").get(1));
		assertEquals(List.of("ALIGN_CENTER"), values(commands, radio.getId(), "titleAlign"));
		assertEquals(List.of("Ferramentas"), values(commands, radio.getId(), "value"));
		send(radio, VALUE_CHANGED, "value", "Alimentos");
		assertEquals("Alimentos", ds.getAny(0, "categoria"));
		// Row 4 already holds Alimentos, so moving the row changes the radio's value without any
		// event.
		ds.gotoRow(4);
		assertEquals("Alimentos", radio.getValue());
	}

}
