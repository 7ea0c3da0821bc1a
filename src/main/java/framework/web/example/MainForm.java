package framework.web.example;

import java.sql.SQLException;

import com.mirario.sql.DBConnection;

import framework.web.BaseController;
import framework.web.beanset.BeanSet;
import framework.web.gui.widget.BasicFormButtons;
import framework.web.gui.widget.ListView;
import framework.web.gui.widget.TextEdit;
import framework.web.gui.widget.TextLookup;
import framework.web.gui.widget.models.SearchModel;

/**
 * The main form of the example application (WEB-INF/app.xml): the name of the first item of the
 * example schema (WEB-INF/example.sql) in a bound text field, with a button bar to move through
 * the items; the items in a list view and a lookup of a category.
 */
public class MainForm extends BaseController {

	private static final long serialVersionUID = 1L;

	public MainForm(BaseController.ModalArgument modalArgument) {
		super(modalArgument);
	}

	@Override
	protected void initialize() {
		setTitle("Exemplo do framework");
		BeanSet items = new BeanSet(getApplicationName());
		try {
			items.buildBuffer("SELECT id, name FROM item ORDER BY id");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		TextEdit name = new TextEdit("name", this);
		name.setCaption("Nome");
		name.setColumn(items, "name");
		add(name);
		addButtons(items);
		addItemList();
	}

	/**
	 * The items with their category in a list view, and a lookup of the first item's category.
	 */
	private void addItemList() {
		BeanSet rows = new BeanSet(getApplicationName());
		try {
			rows.buildBuffer("SELECT i.id, i.name, i.category_id, c.name AS category FROM item i "
					+ "LEFT JOIN category c ON c.id = i.category_id ORDER BY i.id");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		ListView list = new ListView("items", this);
		list.setDataStore(rows);
		list.addColumn("name", ListView.CTYPE_EDIT, "Nome", 200, "left");
		list.addColumn("category", ListView.CTYPE_READONLY(ListView.CTYPE_EDIT), "Categoria", 120, "left");
		add(list);
		SearchModel categories = new SearchModel();
		categories.setTableName("category", "name");
		categories.setReturnColumn("id", "name");
		categories.addColumn("name", 0, "Nome", 200);
		TextLookup category = new TextLookup("category", this);
		category.setCaption("Categoria");
		category.setSearchModel(categories);
		category.setColumn(rows, "category_id", "category");
		add(category);
	}

	/**
	 * A button bar: << and >> move through the items, the bound name follows the row, and Salvar
	 * writes the changed names to the database.
	 */
	private void addButtons(BeanSet items) {
		BasicFormButtons buttons = new BasicFormButtons("buttons", this);
		buttons.setVisibleTrue(new String[] { BasicFormButtons.BTN_SAVE, BasicFormButtons.BTN_PREVIOUS,
				BasicFormButtons.BTN_NEXT });
		buttons.setOnButtonClick(e -> {
			if (e.getSource() == buttons.getSalvar()) {
				DBConnection conn = DBConnection.getConnection(getApplicationName());
				try {
					items.update(conn, true);
				} finally {
					conn.freeConnection();
				}
			} else if (e.getSource() == buttons.getNext()) items.next(); else items.previous();
			return true;
		});
		add(buttons);
	}

}
