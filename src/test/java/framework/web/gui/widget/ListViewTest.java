/*
 * Drives a ListView through the test application's client protocol. setUp builds the list and
 * keeps its inner view widget; each test binds a DataStore or BeanSet and adds columns. It then
 * sends client events to that view, the tool bar or the paging bar. It checks both the commands
 * flushed back and the values written into the store. attributes() reads the newest full attribute
 * map pushed for the view, and heard collects whatever the listeners report.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeButton;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PePagingBar;
import com.lantanor.faces.PeWidget;
import com.mirario.sql.DataStore;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.models.SearchModel;
import testsupport.TestDatabase;

class ListViewTest {

	/**
	 * Event flag bits passed to send. Each is a distinct power of two, so they can be ORed: CELL |
	 * COLUMN, that is 5, delivers a cell click and a column click in one event.
	 */
	private static final int CELL = 1, ROW = 2, COLUMN = 4, CHANGES = 16, LOOKUP_SEARCH = 32;

	private ListView list;
	/**
	 * Taken while the view is still child 0. Once insert or delete is enabled, child 0 is the tool
	 * bar, so the tests keep sending to this reference.
	 */
	private PeWidget<?> view;
	/**
	 * Listener reports in arrival order; the tests assert on its entries by index and on its size.
	 */
	private final List<Object> heard = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		// start() must run before any widget is built; appName() is called here with its result
		// discarded, and the tests call it again to name the store's database.
		start();
		TestDatabase.appName();
		list = new ListView("list", null);
		view = (PeWidget<?>) list.getChildAt(0);
	}

	/** What the list view was last given whole. */
	private Map<?, ?> attributes() {
		// flush() returns the pending commands, and values keeps those for the view's id under
		// attributes; the last one is taken so the test sees the newest full state, or null when
		// nothing was pushed since the last flush.
		List<Object> all = values(flush(), view.getId(), "attributes");
		return all.isEmpty() ? null : (Map<?, ?>) all.get(all.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static List<Object[]> rows(Map<?, ?> attributes) {
		// Unchecked cast: each row is an Object array in column order with one more cell than
		// there are columns, which is 0 in the first row.
		return (List<Object[]>) attributes.get("rows");
	}

	/**
	 * Job 37 over a DataStore: typed columns and rows, footers (slip 35), an edit written back and
	 * reported, insert and delete from the tool bar, row selection re-fired as 1000.
	 */
	@Test
	void showsEditsInsertsAndDeletesTheRowsOfADataStore() throws Exception {
		// Five columns of item ordered by id, so row 0 is the first item and the store starts with
		// 6 rows.
		DataStore store = new DataStore(TestDatabase.appName(), null);
		store.buildBuffer("SELECT name, price, born, created, qty FROM item ORDER BY id");
		list.setDataStore(store);
		list.addColumn("name", ListView.CTYPE_EDIT, "Nome", 200, "left");
		list.addColumn("price", null, "Preço", 80, "right").setOperation(GridColumn.OP_SUM);
		list.addColumn("born", null, "Data", 80, "center");
		list.addColumn("created", null, "Criado", 120, "center");
		list.addColumn("qty", ListView.CTYPE_READONLY(ListView.CTYPE_INTEGER), "Qtd", 60, "right");
		Map<?, ?> attributes = attributes();
		// Values come out typed per column: a double price, ISO date and date-time text, an int
		// quantity, then the extra trailing cell.
		assertArrayEquals(new Object[] { "Martelo de Aço", 25.9, "2024-01-05", "2024-01-05 10:30", 10, 0 }, rows(attributes).get(0));
		List<?> columns = (List<?>) attributes.get("columns");
		// Type codes are listed in the order the columns were added; the quantity column, wrapped
		// with CTYPE_READONLY, also reports readOnly true.
		assertEquals(List.of(1, 3, 4, 6, 2), columns.stream().map(c -> ((Map<?, ?>) c).get("type")).toList());
		assertEquals(true, ((Map<?, ?>) columns.get(4)).get("readOnly"));
		// OP_SUM on the price column, index 1, shows as the footer text SUM().
		assertEquals("SUM()", ((Map<?, ?>) columns.get(1)).get("footValue"));
		// The footer list is applied from the first column, so Total lands on the name column's
		// footValue, and the combo options map becomes that column's items.
		list.setFooter(List.of("Total"));
		list.setComboOptions("name", Map.of("M", "Martelo"));
		Map<?, ?> name = (Map<?, ?>) ((List<?>) attributes().get("columns")).get(0);
		assertEquals("Total", name.get("footValue"));
		assertEquals(Map.of("M", "Martelo"), name.get("items"));

		list.setOnUpdateValue((source, row, column) -> heard.add(row + ":" + column));
		// One change event edits row 1, cells 0 and 2. The date text is stored as a java.sql.Date,
		// and each written cell fires the update listener; the HashSet comparison makes their
		// order irrelevant.
		send(view, CHANGES, "changes", Map.of("1", Map.of("0", "Chave Phillips", "2", "2024-03-01")));
		assertEquals("Chave Phillips", store.getAny(1, "name"));
		assertEquals(java.sql.Date.valueOf("2024-03-01"), store.getAny(1, "born"));
		assertEquals(java.util.Set.of("1:0", "1:2"), new java.util.HashSet<>(heard));

		// Enabling insert and delete puts a tool bar in child slot 0; its button 0 inserts, taking
		// the store from 6 to 7 rows.
		list.enableInsert(true);
		list.enableDelete(true);
		flush();
		PeComposite toolbar = (PeComposite) list.getChildAt(0);
		send((PeButton) toolbar.getChildAt(0), PeButton.CLICK);
		assertEquals(7, store.getRowCount());
		// A client ROW event with row "2" is re-fired as ROW_SELECTED with the row read back as
		// long 2, landing at heard index 2 after the two update entries.
		list.addEventListener(ListView.ROW_SELECTED, e -> heard.add(e.getObject("row")));
		send(view, ROW, "row", "2", "col", 0);
		assertEquals(2L, heard.get(2));
		// Button 1 deletes the selected row, leaving 6. The reply pushes a full rows list of 6
		// entries, and rows 0 and 2 hold the names checked below.
		List<Map<String, Object>> commands = send((PeButton) toolbar.getChildAt(1), PeButton.CLICK);
		assertEquals(6, store.getRowCount());
		assertEquals("Martelo de Aço", store.getAny(0, "name"));
		assertEquals("Feijão Preto", store.getAny(2, "name"));
		assertEquals(6, ((List<?>) values(commands, view.getId(), "rows").get(0)).size());
	}

	/** Job 37: cell and column clicks, a redraw asked by the handler (slip 34), handlers removed (slip 32). */
	@Test
	void reportsCellAndColumnClicks() throws Exception {
		// The flush drops the commands of building the column, so the next reply holds only what
		// the click caused.
		list.addColumn("name", ListView.CTYPE_EDIT, "Nome", 200, "left");
		flush();
		// Putting redraw into the values map asks the list to push its attributes again, which the
		// assertion on the cell reply checks.
		list.setOnCellClick((source, values) -> {
			heard.add(values.get("row") + ":" + values.get("col"));
			values.put("redraw", true);
		});
		list.setOnColumnClick((source, values) -> heard.add(values.get("col")));
		assertNotNull(values(send(view, CELL, "row", 3, "col", 0), view.getId(), "attributes").get(0));
		send(view, COLUMN, "col", 0);
		// The cell row arrives as int 3 while the column click's col is read back as long 0.
		assertEquals(List.of("3:0", 0L), heard);
		// Setting null removes each handler, so a combined CELL | COLUMN event afterwards adds
		// nothing and heard stays at 2.
		list.setOnCellClick(null);
		list.setOnColumnClick(null);
		send(view, CELL | COLUMN, "row", 3, "col", 0);
		assertEquals(2, heard.size());
	}

	/** Job 37 over a BeanSet: the paging bar loads the pages. */
	@Test
	void pagesThroughABeanSet() throws Exception {
		BeanSet items = new BeanSet(TestDatabase.appName());
		// With 4 cached rows only 4 of the 6 items are pushed at first, and the paging bar sits at
		// child 1.
		items.setCachedRows(4);
		items.buildBuffer("SELECT id, name FROM item ORDER BY id");
		list.setDataStore(items);
		list.addColumn("name", null, "Nome", 200, "left");
		assertEquals(4, rows(attributes()).size());
		PePagingBar bar = (PePagingBar) list.getChildAt(1);
		// Page numbers are zero-based: loading page 1 answers the bar's page attribute with [1, 4,
		// 2] and sends the view the remaining 2 rows, starting with the fifth item.
		List<Map<String, Object>> commands = send(bar, PePagingBar.LOAD, "page", 1);
		assertEquals(List.of(List.of(1, 4, 2)), values(commands, bar.getId(), "page"));
		List<?> rows = (List<?>) values(commands, view.getId(), "rows").get(0);
		assertEquals("Açúcar Cristal", ((Object[]) rows.get(0))[0]);
		assertEquals(2, rows.size());
	}

	/** Job 37, lookup columns: a search, a picked code written back, a cleared code (slip 33), no key (slip 36). */
	@Test
	void looksUpCodesInALookupColumn() throws Exception {
		DataStore store = new DataStore(TestDatabase.appName(), null);
		// The lookup column shows category (store column 2) and writes its code to category_id
		// (store column 1).
		store.buildBuffer("SELECT i.name, i.category_id, c.name AS category FROM item i "
				+ "JOIN category c ON c.id = i.category_id ORDER BY i.id");
		SearchModel model = new SearchModel();
		model.setTableName("category", "id");
		model.setReturnColumn("id", "name");
		model.addColumn("name", 0, "Nome", 200);
		TextLookup lookup = new TextLookup("category", null);
		lookup.setSearchModel(model);
		list.setDataStore(store);
		list.addColumn("category", ListView.CTYPE_LOOKUP, "Categoria", 120, "left").setInputWidget(lookup, "category_id");
		// A lookup cell is a pair of code and text, here code 1 with Ferramentas.
		assertArrayEquals(new Object[] { 1, "Ferramentas" }, (Object[]) rows(attributes()).get(0)[0]);

		// Alim matches one category, so lookupResult carries action 1 with code 2 as a string and
		// its name.
		List<Map<String, Object>> commands = send(view, LOOKUP_SEARCH, "col", 0, "text", "Alim", "key", 1, "curText", "Ferramentas");
		assertEquals(List.of(Map.of("action", 1, "code", "2", "text", "Alimentos")), values(commands, view.getId(), "lookupResult"));
		list.setOnUpdateValue((source, row, column) -> heard.add(row + ":" + column));
		// A change to a lookup cell is a [code, text] list. It writes both category_id and
		// category, firing the listener for store columns 1 then 2.
		send(view, CHANGES, "changes", Map.of("0", Map.of("0", List.of(2, "Alimentos"))));
		assertEquals(2, store.getAny(0, "category_id"));
		assertEquals("Alimentos", store.getAny(0, "category"));
		assertEquals(List.of("0:1", "0:2"), heard);
		// A null code with empty text clears the stored category to null; Arrays.asList is used
		// because List.of rejects null elements.
		send(view, CHANGES, "changes", Map.of("0", Map.of("0", java.util.Arrays.asList(null, ""))));
		assertNull(store.getAny(0, "category"));

		// A new row has no key: several matches open the dialog; closed without a pick, nothing is taken
		commands = send(view, LOOKUP_SEARCH, "col", 0, "text", "s", "curText", "");
		// With several matches and no key sent, lookupResult has action 2 and the lookup's dialog
		// is open; closing it without a pick then pushes lookupUpdate with action 0.
		assertEquals(2, ((Map<?, ?>) values(commands, view.getId(), "lookupResult").get(0)).get("action"));
		lookup.dialog.close();
		assertEquals(0, ((Map<?, ?>) values(flush(), view.getId(), "lookupUpdate").get(0)).get("action"));
	}

}
