/*
 * Tests the detail form builder against two datastores loaded before each test. The header comes
 * from the item table, with derived columns for a flag, a type code and a due date; the detail
 * holds category names. Each add method creates an input bound to a header column, or to the
 * detail column for text areas, placed after its caption in the form's table. The tests read the
 * flushed value commands, send client changes and read the datastores back, then check the flow,
 * property and caption-on-top layouts, groups and the button bar.
 */
package framework.web.gui.widget;

import static com.lantanor.faces.inputs.PeInput.VALUE_CHANGED;
import static framework.web.gui.widget.TextEditTest.load;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.layouts.PeGridData;
import com.mirario.html.HtmlImage;
import com.mirario.sql.DataStore;

import framework.web.util.StringArrayDataSet;

class BasicDetailTest {

	private DataStore header, detail;

	@BeforeEach
	void setUp() throws Exception {
		start();
		// The derived columns give the check box S or N by quantity, the combo a one-letter type
		// by category, and the period an end date 30 days after born.
		header = load("SELECT name, category_id, price, born, CASE WHEN qty >= 10 THEN 'S' ELSE 'N' END AS ativo, "
				+ "CASE category_id WHEN 1 THEN 'F' ELSE 'A' END AS tipo, born + 30 AS due FROM item ORDER BY id");
		detail = load("SELECT name AS obs FROM category ORDER BY id");
	}

	/**
	 * A linear search over direct children by alias; it returns null when none matches.
	 */
	private static PeWidget<?> child(PeComposite parent, String alias) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			PeWidget<?> w = (PeWidget<?>) parent.getChildAt(i);
			if (alias.equals(w.getAlias())) return w;
		}
		return null;
	}

	/** The caption Text placed in the cell before the field. */
	private static String caption(PeWidget<?> field) {
		// Relies on the layout putting the caption Text in the cell right before the field, so the
		// field's index minus one is the caption.
		PeComposite table = (PeComposite) field.getParent();
		return ((Text) table.getChildAt(field.getIndex() - 1)).getText();
	}

	/**
	 * Job 34 and slips 38-41: each field of the one-column form loads its column of the header or
	 * detail datastore and writes the user's value back; the combo's empty option; the period's
	 * caption and state; the text areas are listed.
	 */
	@Test
	void fieldsLoadAndSaveTheirColumns() throws Exception {
		DataStore categories = load("SELECT id, name FROM category ORDER BY id");
		BasicDetail form = new BasicDetail("form", null, header, true);
		form.setDataSourceDetail(detail);
		form.setCaption("Item");
		TextEdit name = form.addEditField("Nome", "name", 200, 60, true, false);
		CheckBox ativo = form.addCheckBox("Ativo", "ativo", "S", "N", true, false, 1);
		// The combo gets an extra "0" option ahead of the category ids, as the listItems keys
		// checked below show.
		ComboBoxLookup category = form.addComboField("Categoria", "category_id", categories, "id", "name", true, false, true, "0", e -> {});
		// A two-column string array gives the code and its text for each option.
		ComboBoxLookup tipo = form.addComboField("Tipo", "tipo", new String[][] { { "F", "Ferramenta" }, { "A", "Alimento" } });
		DateEdit born = form.addDateField("Nascimento", "born", true, false);
		form.addNumberField("Preço", "price", 80, 10, true, false);
		// The number field is taken from the table by its alias, edtprice.
		NumberEdit price = (NumberEdit) child(form.getTable(), "edtprice");
		TextMemo obs = form.addTextAreaField("Obs", "obs", 3, 40, 200, true, true, 1);
		// The period is built disabled, as getEnabled shows below, and binds born and due to its
		// two date fields.
		DatePeriodEdit period = (DatePeriodEdit) form.addPeriodFields("Período", "born", "due", false, false, false);
		List<Map<String, Object>> commands = flush();

		assertEquals("Item", ((Text) form.getTable().getChildAt(0)).getText());
		assertEquals(List.of("Martelo de Aço"), values(commands, name.getId(), "value"));
		// The first row's quantity makes ativo S, which the check box sends as true.
		assertEquals(List.of(true), values(commands, ativo.getId(), "value"));
		assertEquals(List.of("0", 1, 2), new ArrayList<>(((Map<?, ?>) values(commands, category.getId(), "listItems").get(0)).keySet()));
		assertEquals(List.of("1"), values(commands, category.getId(), "value"));
		assertEquals(List.of("F"), values(commands, tipo.getId(), "value"));
		assertEquals(List.of(Date.valueOf("2024-01-05").getTime()), values(commands, born.getId(), "value"));
		// The price goes to the client in pt-BR form, with a decimal comma.
		assertEquals(List.of("25,9"), values(commands, price.getId(), "value"));
		assertEquals(List.of("Ferramentas"), values(commands, obs.getId(), "value"));
		// The period's end field shows due, 30 days after the first row's born.
		assertEquals(List.of(Date.valueOf("2024-02-04").getTime()), values(commands, period.getDateEditFim().getId(), "value"));
		assertEquals("Período", caption(period));
		assertFalse(period.getEnabled());
		// Only text area columns are listed. getTextAreaObjs maps each column to an array whose
		// first element is the memo.
		assertEquals(List.of("obs"), form.getTextAreaFields());
		assertSame(obs, ((Object[]) form.getTextAreaObjs().get("obs"))[0]);

		send(name, VALUE_CHANGED, "value", "Marreta");
		send(ativo, VALUE_CHANGED, "value", false);
		send(category, VALUE_CHANGED, "value", "2");
		send(tipo, VALUE_CHANGED, "value", "A");
		send(born, VALUE_CHANGED, "value", "01/02/2023");
		send(price, VALUE_CHANGED, "value", "30,5");
		send(obs, VALUE_CHANGED, "value", "Cabo de madeira");
		// Each client value is converted back: false to N, the combo text "2" to the integer id,
		// dd/MM/yyyy text to a SQL date, and "30,5" to 30.5.
		assertEquals(List.of("Marreta", "N", 2, "A", Date.valueOf("2023-02-01"), 30.5),
				List.of(header.getAny(0, "name"), header.getAny(0, "ativo"), header.getAny(0, "category_id"), header.getAny(0, "tipo"),
						header.getAny(0, "born"), header.getAny(0, "price")));
		// The text area writes to the detail datastore, not the header.
		assertEquals("Cabo de madeira", detail.getAny(0, "obs"));
	}

	/** Job 34: the seven-argument text area loads the detail column; a data-set combo takes its enabled flag. */
	@Test
	void textAreaAndDataSetComboTakeTheirFlags() throws Exception {
		BasicDetail form = new BasicDetail("form", null, header, true);
		form.setDataSourceDetail(detail);
		TextMemo obs = form.addTextAreaField("Obs", "obs", 3, 40, 200, true, true);
		// A combo over a string-array data set takes columns 0 and 1 as code and text; built with
		// false flags, it comes out disabled.
		ComboBoxLookup tipo = form.addComboField("Tipo", "tipo", new StringArrayDataSet(new String[][] { { "F", "Ferramenta" } }), "0", "1", false, false);
		assertEquals(List.of("Ferramentas"), values(flush(), obs.getId(), "value"));
		assertFalse(tipo.getEnabled());
	}

	/**
	 * Job 34 and slips 42-45: flow columns, the property pane, captions on top over several
	 * columns, groups in titled frames, components in the grid and the button bar.
	 */
	@Test
	void layoutsGroupsAndButtonBar() throws Exception {
		BasicDetail flow = new BasicDetail("flow", null, header, true);
		flow.setCurrentLayout(BasicDetail.LAYOUT_FLOW_COLUMNS);
		// With flow columns and addTable(1, 2), each field is wrapped in a caption cell. The two
		// cells grab 34 and 67 percent of the width.
		flow.addTable(1, 2);
		TextEdit name = flow.addEditField("Nome", "name", 200, 60, true, false);
		DateEdit born = flow.addDateField("Nascimento", "born", true, false);
		CaptionComp nameCell = (CaptionComp) name.getParent();
		assertEquals("Nome", nameCell.getCaption().getText());
		assertEquals(34.0, ((PeGridData) nameCell.getLayoutData()).grabWidth);
		assertEquals(67.0, ((PeGridData) ((PeWidget<?>) born.getParent()).getLayoutData()).grabWidth);

		BasicDetail group = flow.addGroup("Endereço");
		// addGroup returns a nested detail whose parent is a bordered frame, and the group's
		// fields also get caption cells.
		BorderContainer frame = (BorderContainer) group.getParent();
		TextEdit groupName = group.addEditField("Nome", "name", 200, 60, true, false);
		assertTrue(groupName.getParent() instanceof CaptionComp);
		// Flushed here so that the next flush holds only what the caption change sends.
		flush();
		group.setGroupCaptionText("Entrega");
		// The new caption goes out as a centred group decoration title.
		assertEquals(Map.of("type", "GroupDecoration", "title", "Entrega", "titleAlign", "ALIGN_CENTER"),
				values(flush(), frame.getId(), "decoration").get(0));

		BasicDetail property = new BasicDetail("property", null, header, true);
		property.setCurrentLayout(BasicDetail.LAYOUT_PROPERTY);
		TextEdit propertyName = property.addEditField("Nome", "name", 200, 60, true, false);
		assertEquals("Nome", caption(propertyName));
		// In the property layout the caption sits in the cell before the field. The field gets a
		// width of 200px and then 50%.
		assertEquals(List.of("200px", "50%"), values(flush(), propertyName.getId(), "width"));

		BasicDetail top = new BasicDetail("top", null, header, true);
		top.setCols(3);
		top.setCaptionTop(true);
		CaptionComp topCell = (CaptionComp) top.addEditField("Nome", "name", 200, 60, true, false).getParent();
		assertEquals("Nome", topCell.getCaption().getText());
		// With captions on top and three columns, the caption cell spans all three columns.
		assertEquals(3, ((PeGridData) topCell.getLayoutData()).horizontalSpan);

		HtmlImage photo = new HtmlImage("foto", null);
		top.addComponent("Foto", photo);
		// addComponent places the component itself in the table.
		assertSame(top.getTable(), photo.getParent());
		BasicFormImgButtons buttons = new BasicFormImgButtons("botoes", null);
		top.setFormButtons(buttons);
		assertSame(buttons, top.getFormButtons());
		// setFormButtons appends the bar as the form's last child.
		assertSame(buttons, top.getChildAt(top.getChildCount() - 1));
	}

}
