/*
 * Tests the two search pages built over a DataStoreSearch of the item table. The simple page
 * searches from one text input; the advanced page searches from filter rows of a column selector
 * and a value input. Both pass a picked grid row to the listener given at construction and then
 * close, which the tests see as isValid false. child walks a page's widget tree by child indexes,
 * and rows asks the grid's data provider for its first page as JSON text.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.KEY_PRESSED;
import static com.lantanor.faces.inputs.PeInput.VALUE_CHANGED;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeWidget;

import framework.web.gui.widget.models.SearchModel;
import framework.web.util.DataStoreSearch;
import testsupport.TestDatabase;

class PageSearchTest {

	private DataStoreSearch search;
	private final List<PeEventObject> picked = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
		TestDatabase.appName();
		SearchModel model = new SearchModel();
		model.setTableName("item", "id");
		model.setReturnColumn("id", "name");
		// The qty column's #### mask is what the advanced page pushes to a filter row's value
		// input when qty is chosen there.
		model.addColumn("name", 0, "Nome", -60);
		model.addColumn("qty", 1, "Quantidade", 80, "####", false);
		search = new DataStoreSearch(model);
	}

	/**
	 * Each index steps one level deeper, and every level but the last must be a PeComposite or the
	 * cast fails; an empty path returns the parent itself.
	 */
	private static PeWidget<?> child(PeComposite parent, int... path) {
		PeWidget<?> widget = parent;
		for (int i : path) {
			widget = (PeWidget<?>) ((PeComposite) widget).getChildAt(i);
		}
		return widget;
	}

	/** The model the grid serves for its first page. */
	private static String rows(Grid grid) {
		// Requests rows from start 0 with limit 10 and returns the model text of the reply, whose
		// total field the tests check.
		return (String) values(send(grid, Grid.DATA_PROVIDER, "start", 0, "limit", 10), grid.getId(), "model").get(0);
	}

	/** Job 21, simple page: Enter searches and refreshes the grid; a row click is handed on and closes the page. */
	@Test
	void simplePageSearchesOnEnterAndHandsTheRowOn() throws Exception {
		PageSearchSimple page = new PageSearchSimple(search, picked::add);
		Grid grid = (Grid) child(page, 1);
		// Path 0,0,0 is the text input. A key press of 13 with the text " de " runs the search,
		// the reply carries one grid refresh, and two items match.
		List<Map<String, Object>> commands = send(child(page, 0, 0, 0), KEY_PRESSED, "value", " de ", "key", 13);
		assertEquals(1, values(commands, grid.getId(), "refresh").size());
		assertTrue(rows(grid).startsWith("{\"total\":2,"));

		// Selecting row 1 hands on an event whose row is 1, after which the page is no longer
		// valid.
		send(grid, Grid.SELECTED, "selected", Map.of("row", 1));
		assertEquals(1, picked.get(0).asInt("row"));
		assertFalse(page.isValid());
	}

	/** Job 21, advanced page: the search button, an added filter row on another column, a failed search, a row click. */
	@Test
	void advancedPageSearchesItsFilterRows() throws Exception {
		((SearchModel) search.getModel()).addColumn("born", 2, "Data", 80);
		PageSearchAdvanced page = new PageSearchAdvanced(search, picked::add);
		Grid grid = (Grid) child(page, 1);
		// Row 0 of the filter area holds the value input at index 1, the add-row image at 2 and
		// the search button at 3.
		PeImage searchButton = (PeImage) child(page, 0, 0, 3);
		send(child(page, 0, 0, 1), VALUE_CHANGED, "value", "de");
		// Clicking image 2 adds a second filter row, reached below at path 0,1.
		send((PeImage) child(page, 0, 0, 2), PeImage.CLICK);
		PeWidget<?> field = child(page, 0, 1, 0);
		// Choosing qty in the new row's selector pushes that column's #### mask to the row's value
		// input.
		List<Map<String, Object>> commands = send(field, VALUE_CHANGED, "value", "qty");
		assertEquals(List.of("####"), values(commands, child(page, 0, 1, 1).getId(), "mask"));
		send(child(page, 0, 1, 1), VALUE_CHANGED, "value", "30");
		// Both filter rows apply together and leave one item, Chave de Fenda.
		send(searchButton, PeImage.CLICK);
		String rows = rows(grid);
		assertTrue(rows.startsWith("{\"total\":1,") && rows.contains("\"Chave de Fenda\""), rows);
		// A date that does not exist fails the search, and the user is told
		send(field, VALUE_CHANGED, "value", "born");
		send(child(page, 0, 1, 1), VALUE_CHANGED, "value", "31/02/2024");
		// The dialog command is found with a null widget id, and its title is checked.
		assertEquals("Erro", ((Map<?, ?>) values(send(searchButton, PeImage.CLICK), null, "dialog").get(0)).get("title"));

		send(grid, Grid.SELECTED, "selected", Map.of("row", 0));
		assertEquals(0, picked.get(0).asInt("row"));
		assertFalse(page.isValid());
	}

}
