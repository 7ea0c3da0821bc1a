/*
 * Tests TextLookup over a BeanSet of items joined to their category. Typed text is searched in the
 * category table. One match writes code and text into row 0 and notifies the model's selected
 * listener. Several matches open a search dialog, held in lookup.dialog until a row is picked or
 * the dialog is closed. input is the lookup's text widget, and selected collects each event the
 * model hands on across a test's steps.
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

import com.lantanor.faces.PeButton;
import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;

import framework.web.beanset.BeanSet;
import framework.web.gui.widget.events.PageSearchEventObject;
import framework.web.gui.widget.models.SearchModel;
import testsupport.TestDatabase;

class TextLookupTest {

	private BeanSet items;
	private TextLookup lookup;
	private PeWidget<?> input;
	private final List<PageSearchEventObject> selected = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
		items = new BeanSet(TestDatabase.appName());
		items.buildBuffer("SELECT i.id, i.category_id, c.name AS category FROM item i JOIN category c ON c.id = i.category_id "
				+ "ORDER BY i.id");
		SearchModel model = new SearchModel();
		model.setTableName("category", "id");
		model.setReturnColumn("id", "name");
		model.addColumn("name", 0, "Nome", 200);
		// Every selection reported by the model is appended to selected.
		model.setOnSelectedEvent(selected::add, false);
		lookup = new TextLookup("category", null);
		lookup.setSearchModel(model);
		input = (PeWidget<?>) lookup.getChildAt(0);
	}

	/** The client window the reply opened, else null. */
	private static Map<?, ?> window(List<Map<String, Object>> commands) {
		for (Map<String, Object> command : commands) {
			if ("PeWindow".equals(command.get("type"))) return (Map<?, ?>) command.get("attrs");
		}
		return null;
	}

	/**
	 * Job 20: Enter with a text of one match writes code and text and tells the model's listener;
	 * a text of several opens the search dialog, a modal window, and puts the row's text back; a
	 * row picked there is taken and the dialog closes.
	 */
	@Test
	void oneMatchFillsTheRowSeveralOpenTheDialog() throws Exception {
		// Bound to both columns, the lookup writes the code to category_id and the text to
		// category.
		lookup.setColumn(items, "category_id", "category");
		List<Object> closed = new ArrayList<>();
		lookup.addEventListener(TextLookup.EVENT_DIALOG_CLOSED, closed::add);
		assertEquals(List.of("Ferramentas"), values(flush(), input.getId(), "value"));

		// Key 13 with Alim searches; the single match, category 2, is written and reported with
		// its code as the string 2.
		send(input, KEY_PRESSED, "value", "Alim", "key", 13);
		assertEquals(2, items.getAny(0, "category_id"));
		assertEquals("Alimentos", items.getAny(0, "category"));
		assertEquals("2", selected.get(0).getValue());
		assertEquals("Alimentos", selected.get(0).getText());

		// s matches several categories, so the reply restores the row's text Alimentos and opens a
		// modal window titled Busca around the advanced page.
		List<Map<String, Object>> commands = send(input, VALUE_CHANGED, "value", "s");
		assertEquals(List.of("Alimentos"), values(commands, input.getId(), "value"));
		assertEquals(true, window(commands).get("modal"));
		assertEquals("Busca", window(commands).get("title"));
		PeComposite page = (PeComposite) lookup.dialog.getContent();
		assertTrue(page instanceof PageSearchAdvanced);
		// Picking grid row 0 writes category 1, clears lookup.dialog and fires EVENT_DIALOG_CLOSED
		// once.
		send((Grid) page.getChildAt(1), Grid.SELECTED, "selected", Map.of("row", 0));
		assertEquals(1, items.getAny(0, "category_id"));
		assertEquals("Ferramentas", items.getAny(0, "category"));
		assertNull(lookup.dialog);
		assertEquals(1, closed.size());

		// Kept text; the simple dialog, closed by its button
		lookup.setKeepInputTextValue(true);
		lookup.setDialogType(TextLookup.DIALOG_SIMPLE);
		commands = send(input, VALUE_CHANGED, "value", "s");
		assertEquals(List.of(), values(commands, input.getId(), "value"));
		assertTrue(lookup.dialog.getContent() instanceof PageSearchSimple);
		Object button = ((Object[]) window(commands).get("buttons"))[0];
		// The window's buttons are given as Long widget ids, looked up through the application
		// instance.
		send((PeButton) PeFacesApplication.getInstance().getWidgetById((Long) button), PeButton.CLICK);
		assertNull(lookup.dialog);
		assertEquals(1, items.getAny(0, "category_id"));
		assertEquals(2, selected.size());
	}

	/** Job 20 bound to the code alone (slip 37), and filter listeners that fill the search. */
	@Test
	void boundToTheCodeAloneAndFilteredByListeners() throws Exception {
		// Bound to the code alone, a single match still writes category_id.
		lookup.setColumn(items, "category_id");
		send(input, VALUE_CHANGED, "value", "Alim");
		assertEquals(2, items.getAny(0, "category_id"));

		List<String> filters = new ArrayList<>();
		// The filter listener sees the search column and text and rebuilds the event's BeanSet to
		// category 1 only, so the text qualquer still resolves to code 1.
		lookup.addFilterListener(e -> {
			filters.add(e.getColumnName(0) + "=" + e.getColumnValue(0));
			try {
				e.getBeanSet().buildBuffer("SELECT id, name FROM category WHERE id = 1");
			} catch (Exception exn) {
				// The lambda cannot throw checked exceptions, so a failure of buildBuffer is
				// wrapped.
				throw new IllegalStateException(exn);
			}
		});
		send(input, VALUE_CHANGED, "value", "qualquer");
		assertEquals(List.of("name=qualquer"), filters);
		assertEquals(1, items.getAny(0, "category_id"));
	}

}
