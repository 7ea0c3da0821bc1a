/*
 * Drives EditGrid through its client event codes, over a paged BeanSet and over a DataStore, with
 * one name column edited through a TextEdit. A value typed into that editor is held until a SAVE
 * or APPEND event hands the row map to the edit or append listener. Delete and selection events
 * also go to their listeners. The client side is read back from the update, append, delete and
 * mark commands.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.VALUE_CHANGED;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirario.sql.DataStore;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.events.GridAppendListener;
import framework.web.util.DataStoreDataSet;
import testsupport.TestDatabase;

class EditGridTest {

	/**
	 * Event selectors the grid handles, as the send calls below use them.
	 */
	private static final int APPEND = 2, EDIT = 4, DELETE = 8, SAVE = 16, SELECTION = 32;

	private EditGrid grid;
	private TextEdit name;
	private final List<Object> heard = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
		TestDatabase.appName();
		grid = new EditGrid("grid", null);
		name = new TextEdit("name", null);
	}

	/**
	 * Keys the grid by id and adds one sortable name column whose cells are edited by the name
	 * TextEdit. Both tests call it after the data source is set.
	 */
	private void columns() {
		grid.setKeyField("id");
		GridColumn column = new GridColumn("Nome", "left", "200px", "name", true);
		column.setInputWidget(name);
		grid.addColumn(column);
	}

	/**
	 * Job 36 over a BeanSet of pages of 4 rows (slip 31: its field defs): the rows go out once per
	 * request; an edit saved; a delete vetoed by a listener's exception; the selection.
	 */
	@Test
	void editsDeletesAndSelectsTheRowsOfABeanSet() throws Exception {
		BeanSet items = new BeanSet(TestDatabase.appName());
		items.setCachedRows(4);
		items.buildBuffer("SELECT id, name FROM item ORDER BY id");
		grid.setDataSet(items);
		columns();
		List<Object> data = values(flush(), grid.getId(), "data");
		assertEquals(1, data.size());
		// With 4 cached rows the data still goes out in one command that holds id 6, which lies
		// past the first page.
		assertTrue(((String) data.get(0)).contains("{\"name\":\"Café Torrado\",\"id\":6}"), (String) data.get(0));

		grid.addEditListener((source, key, row) -> {
			heard.add(key + "=" + row);
			try {
				// Writes the edited name into the current BeanSet record. Checked exceptions are
				// wrapped because the listener cannot throw them.
				items.setField(items.recno(), "name", row.get("name"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		send(name, VALUE_CHANGED, "value", "Café Moído");
		// Key 6 picks the row. The listener's row map holds only the edited column, and the grid
		// echoes the key and the row JSON in an update command.
		List<Map<String, Object>> commands = send(grid, SAVE, "key", 6);
		assertEquals(List.of("6={name=Café Moído}"), heard);
		assertArrayEquals(new Object[] { "6", "{\"name\":\"Café Moído\"}" }, (Object[]) values(commands, grid.getId(), "update").get(0));

		grid.addDeleteListener((source, key) -> {
			// Key 3 passes. Key 4, which arrives as a Long, fails with abort, and any other key
			// fails with Em uso.
			if (!"3".equals(String.valueOf(key))) throw new IllegalStateException(key.equals(4L) ? "abort" : "Em uso");
		});
		// Key 5 fails with Em uso, so no delete command goes out and the message appears in an
		// error dialog.
		commands = send(grid, DELETE, "key", 5);
		assertEquals(List.of(), values(commands, grid.getId(), "delete"));
		assertEquals("Em uso", ((Map<?, ?>) values(commands, null, "dialog").get(0)).get("message"));
		// An exception with the message abort cancels the delete and shows no dialog, so the send
		// returns no commands at all.
		assertEquals(List.of(), send(grid, DELETE, "key", 4));
		assertEquals(List.of("3"), values(send(grid, DELETE, "key", 3), grid.getId(), "delete"));

		grid.addSelectionListener((source, selection) -> heard.add(selection));
		// The client sends key 5, which is row index 4. The listener gets a map from that key, as
		// a Long, to true.
		send(grid, SELECTION, "selection", List.of(5));
		assertEquals(4, grid.getItemSelected());
		assertEquals(Map.of(5L, true), heard.get(1));
		// Selecting row index 1 from code marks key 2 on the client and notifies the listener with
		// an Integer key.
		grid.setItemSelected(1);
		assertEquals(List.of(List.of(2)), values(flush(), grid.getId(), "mark"));
		assertEquals(1, grid.getItemSelected());
		assertEquals(Map.of(2, true), heard.get(2));
	}

	/**
	 * Job 36 over a DataStore: a row appended by the listener that gives its key; a new marked row
	 * saved; slip 30 (an append listener removed).
	 */
	@Test
	void appendsAndSavesNewRows() throws Exception {
		DataStore store = new DataStore(TestDatabase.appName(), null);
		store.buildBuffer("SELECT id, name FROM item ORDER BY id");
		grid.setDataStore(store);
		// The grid exposes the store as a DataStoreDataSet, which the append listener writes to.
		DataStoreDataSet items = (DataStoreDataSet) grid.getDataset();
		columns();
		GridAppendListener append = (source, row) -> {
			try {
				items.appendRow();
				// The store has 6 rows, so the appended row is recno 6 and gets id 16. The
				// listener also puts that id into the row map sent to the client.
				items.setField(items.recno(), "id", String.valueOf(10 + items.recno()));
				items.setField(items.recno(), "name", row.get("name"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			row.put("id", 10 + items.recno());
		};
		grid.addAppendListener(append);
		send(name, VALUE_CHANGED, "value", "Alicate");
		assertEquals(List.of(Map.of("id", 16, "name", "Alicate")), values(send(grid, APPEND), grid.getId(), "append"));
		send(name, VALUE_CHANGED, "value", "Lixa");
		// Saving under the $MARK$ key adds a new row through the append listener, as id 17, which
		// brings the count to 8.
		assertArrayEquals(new Object[] { "\"$MARK$\"", "{\"name\":\"Lixa\",\"id\":17}" },
				(Object[]) values(send(grid, SAVE, "key", "$MARK$"), grid.getId(), "update").get(0));
		assertEquals(8, items.reccount());

		grid.removeAppendListener(append);
		// With no append listener left, an APPEND event sends nothing and adds no row.
		assertEquals(List.of(), send(grid, APPEND));
		assertEquals(8, items.reccount());
	}

}
