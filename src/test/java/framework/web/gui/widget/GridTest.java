/*
 * Tests a read-only Grid over a BeanSet of 6 items, cached 4 rows at a time. Column definitions go
 * to the client by field name or by index. Pages are served on DATA_PROVIDER events with a start
 * and an optional limit. A SELECTED event reaches the submit listeners and sets the current item.
 * The model JSON carries the total row count and only the columns added to the grid.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mirario.html.events.SubmitEvent;

import framework.web.beanset.BeanSet;
import testsupport.TestApplication;
import testsupport.TestDatabase;

class GridTest {

	@Test
	void servesPagesOfItsDataSetAndReportsRowClicks() throws Exception {
		TestApplication.start();
		BeanSet items = new BeanSet(TestDatabase.appName());
		items.setCachedRows(4);
		items.buildBuffer("SELECT id, name, price FROM item ORDER BY id");
		Grid grid = new Grid("grid", null);
		grid.setDataSet(items);
		grid.addColumn(new GridColumn("Nome", "left", "200px", "name", true));
		List<Map<String, Object>> pushed = TestApplication.flush();
		assertEquals(List.of(Map.of("title", "Nome", "fieldName", "name", "width", "200px", "sortable", true)),
				TestApplication.values(pushed, grid.getId(), "addColumn"));
		// A column by index added before the dataset tells the client its field by that index
		Grid byIndex = new Grid("byIndex", null);
		byIndex.addColumn(new GridColumn("Preço", "right", "80px", 2, true));
		assertEquals(2, ((Map<?, ?>) TestApplication.values(TestApplication.flush(), byIndex.getId(), "addColumn").get(0)).get("fieldIndex"));

		// Start 3 with limit 2 returns the rows at indexes 3 and 4, across the 4-row cache
		// boundary, and total stays 6.
		List<Object> model = TestApplication.values(TestApplication.send(grid, Grid.DATA_PROVIDER, "start", 3, "limit", 2),
				grid.getId(), "model");
		assertEquals(List.of("{\"total\":6,\"data\":[{\"name\":\"Feijão Preto\"},{\"name\":\"Açúcar Cristal\"}]}"), model);
		// Without a limit the rest of the rows come
		model = TestApplication.values(TestApplication.send(grid, Grid.DATA_PROVIDER, "start", 5), grid.getId(), "model");
		// From start 5 only the last of the 6 rows remains.
		assertEquals(List.of("{\"total\":6,\"data\":[{\"name\":\"Café Torrado\"}]}"), model);

		List<SubmitEvent> clicks = new ArrayList<>();
		grid.addSubmitListener(clicks::add);
		// The event carries the row index, the key and the column. getItem then gives the index as
		// text, and getItemValue gives the key.
		TestApplication.send(grid, Grid.SELECTED, "selected", Map.of("row", 2, "key", "3", "column", 0));
		assertEquals(2, clicks.get(0).getRow());
		assertTrue(clicks.get(0).getSource() == grid);
		assertEquals("2", grid.getItem());
		assertEquals("3", grid.getItemValue());
	}

}
