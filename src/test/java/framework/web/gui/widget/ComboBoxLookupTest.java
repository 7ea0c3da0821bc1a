/*
 * Tests ComboBoxLookup with options from a DataStore lookup, from a BeanSet or string-array data
 * set, and from options added one by one. Options go to the client as a listItems map from key to
 * label. The bound value travels as a string, while the column keeps the key's own type.
 * getSelectedIndex counts the empty option when it is shown.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.VALUE_CHANGED;
import static framework.web.gui.widget.TextEditTest.load;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirario.sql.DataStore;

import framework.web.beanset.BeanSet;
import framework.web.util.StringArrayDataSet;
import testsupport.TestDatabase;

class ComboBoxLookupTest {

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/** Job 19: options from a DataStoreBuffer, built once per request, empty option first; bound. */
	@Test
	void fillsOptionsFromADataStoreAndFollowsTheColumn() throws Exception {
		DataStore categories = load("SELECT id, name FROM category ORDER BY id");
		DataStore items = load("SELECT name, category_id FROM item ORDER BY id");
		ComboBoxLookup combo = new ComboBoxLookup("category", null);
		combo.setLookupInfo(categories, "id", "name");
		// The empty option takes key "0" and comes first, so category keys 1 and 2 follow at
		// indexes 1 and 2.
		combo.setShowEmptyOption(true, "0", "Selecione");
		combo.setColumn(items, "category_id");
		List<Map<String, Object>> commands = flush();
		List<Object> lists = values(commands, combo.getId(), "listItems");
		// Three setup calls still give a single listItems command in this flush.
		assertEquals(1, lists.size());
		assertEquals(List.of("0", 1, 2), new ArrayList<>(((Map<?, ?>) lists.get(0)).keySet()));
		// Row 0's category_id 1 goes out as the string "1" and selects index 1, because the empty
		// option sits at 0.
		assertEquals(List.of("1"), values(commands, combo.getId(), "value"));
		assertEquals(1, combo.getSelectedIndex());
		assertEquals("Ferramentas", combo.getOptionValue(combo.getSelectedIndex()));

		// The client sends "2" as text, and the column receives the key as the integer 2.
		send(combo, VALUE_CHANGED, "value", "2");
		assertEquals(2, items.getAny(0, "category_id"));
		// Row 4 has category 2, so the selection follows the row to index 2 without an event.
		items.gotoRow(4);
		assertEquals(2, combo.getSelectedIndex());
		assertEquals(2, combo.getOptionKey(2));
	}

	/**
	 * Job 19 from DataSets, a BeanSet at once by populateOptions; slips 10 (the DataSet's row),
	 * 11 (label of setSelectedIndex) and 9 (text of setValue(code, text) on an empty combo).
	 */
	@Test
	void fillsOptionsFromDataSets() throws Exception {
		BeanSet categories = new BeanSet(TestDatabase.appName());
		categories.buildBuffer("SELECT id, name FROM category ORDER BY id");
		// The BeanSet is left on record 1. populateOptions reads its rows and leaves recno at 1
		// afterwards.
		categories.go(1);
		ComboBoxLookup combo = new ComboBoxLookup("category", null);
		combo.setDataSetLookup(categories);
		combo.setKeyField("id");
		combo.setDisplayField("name");
		combo.populateOptions();
		assertEquals(1, categories.recno());
		assertEquals(Map.of(1, "Ferramentas", 2, "Alimentos"), values(flush(), combo.getId(), "listItems").get(0));
		// With no empty option, index 1 is the second category, whose key 2 reads back as the
		// string "2".
		combo.setSelectedIndex(1);
		assertEquals("2", combo.getValue());

		ComboBoxLookup yesNo = new ComboBoxLookup("yesNo", null);
		yesNo.setLookupInfo(new StringArrayDataSet(new String[][] { { "S", "Sim" }, { "N", "Não" } }), "0", "1");
		// A code missing from the options pushes the given text. A known code with null text
		// pushes its own label, so N gives Não.
		yesNo.setValue("?", "Sem resposta");
		yesNo.setValue("N", null);
		ComboBoxLookup letters = new ComboBoxLookup("letters", null);
		letters.addOption("A", "Alfa");
		letters.addOption("B", "Beta");
		// Selecting an index on hand-added options pushes that option's label as text.
		letters.setSelectedIndex(1);
		List<Map<String, Object>> commands = flush();
		assertEquals(List.of("Sem resposta", "Não"), values(commands, yesNo.getId(), "text"));
		assertEquals(List.of("Beta"), values(commands, letters.getId(), "text"));
		assertEquals(1, letters.getSelectedIndex());
	}

}
