/*
 * Binds a text field to a datastore built from the item table before each test. Checks that column
 * values reach the client on flush and that client changes are written back and reported to
 * listeners. Also checks that the field follows row moves and column changes, how a rebind to a
 * second datastore behaves, and a list box's options, selection and size.
 */
package com.mirario.html;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.inputs.PeInput;
import com.mirario.html.events.ValueChangedEvent;
import com.mirario.html.events.ValueChangedListener;
import com.mirario.sql.DataStore;

import framework.web.gui.widget.TextEdit;
import testsupport.TestDatabase;

class HtmlFormComponentImplTest {

	/**
	 * Rebuilt and flushed before each test, so each test's flush holds only its own commands.
	 */
	private DataStore ds;

	@BeforeEach
	void setUp() throws Exception {
		start();
		ds = new DataStore(TestDatabase.appName(), null);
		ds.buildBuffer("SELECT id, name, qty FROM item ORDER BY id");
		flush();
	}

	/** Job 8: bind, write back trimmed (blank as null), a listener that removes itself, follow the row, unknown column. */
	@Test
	void keepsFieldAndColumnInStep() {
		TextEdit edit = new TextEdit("name", null);
		List<String> seen = new ArrayList<>();
		edit.addValueChangedListener(new ValueChangedListener() {
			public boolean valueChanged(ValueChangedEvent e) {
				// The listener removes itself on its first call, so it records "once" a single
				// time.
				edit.removeValueChangedListener(this);
				return seen.add("once");
			}
		});
		edit.addValueChangedListener(e -> seen.add(e.getRow() + ":" + e.getNewValue()));
		edit.setChangeListener(e -> seen.add("change:" + e.getNewValue()));
		edit.setColumn(ds, "name");
		assertEquals(List.of("Martelo de Aço"), values(flush(), edit.getId(), "value"));

		send(edit, PeInput.VALUE_CHANGED, "value", "  Marreta ");
		send(edit, PeInput.VALUE_CHANGED, "value", "   ");
		// A blank value is written to the column as null.
		assertNull(ds.getAny(0, "name"));
		// The order shows value listeners get the row and the trimmed value, or null when blank,
		// after the self-removing one. The change listener gets the raw text.
		assertEquals(List.of("once", "0:Marreta", "change:  Marreta ", "0:null", "change:   "), seen);

		ds.gotoRow(1);
		assertEquals(List.of("Chave de Fenda"), values(flush(), edit.getId(), "value"));
		// Binding by column index 2 switches the field to qty, and its value goes out as text.
		edit.setColumn(ds, 2);
		assertEquals(List.of("30"), values(flush(), edit.getId(), "value"));
		// An unknown column name leaves the column number and the value as they were.
		edit.setColumn(ds, "nada");
		assertEquals(2, edit.getColumnNumber());
		assertEquals("30", edit.getValue());
	}

	/** Slip 3: rebinding by name to another datastore leaves the old one driving the field. */
	@Test
	void rebindingByNameLeavesTheOldDataStore() throws Exception {
		DataStore other = new DataStore(TestDatabase.appName(), null);
		other.buildBuffer("SELECT name FROM category ORDER BY id");
		TextEdit edit = new TextEdit("name", null);
		edit.setColumn(ds, "name");
		edit.setColumn(other, "name");
		flush();
		ds.gotoRow(3);
		// After the rebind, a row move on the first datastore sends no value to the field.
		assertEquals(List.of(), values(flush(), edit.getId(), "value"));
	}

	/** Job 40; slips 1 (addOption) and 2 (setSize). */
	@Test
	void listBoxTakesOptionsAndSize() {
		HtmlListBox box = new HtmlListBox("uf", null);
		box.addOption("SP", "São Paulo");
		box.addOption("RJ", "Rio de Janeiro", true);
		box.setSize(5);
		List<Map<String, Object>> commands = flush();
		// The second listItems command holds both options. Adding RJ with true makes it the
		// selected value.
		assertEquals(Map.of("SP", "São Paulo", "RJ", "Rio de Janeiro"), values(commands, box.getId(), "listItems").get(1));
		assertEquals("RJ", box.getValue());
		// setSize(5) goes out as a width attribute of 5px.
		assertEquals(List.of(Map.of("width", "5px")), values(commands, box.getId(), "attributes"));
	}

}
