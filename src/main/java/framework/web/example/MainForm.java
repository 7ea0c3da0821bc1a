package framework.web.example;

import java.sql.SQLException;

import framework.web.BaseController;
import framework.web.beanset.BeanSet;
import framework.web.gui.widget.BasicFormButtons;
import framework.web.gui.widget.TextEdit;

/**
 * The main form of the example application (WEB-INF/app.xml): the name of the first item of the
 * example schema (WEB-INF/example.sql) in a bound text field.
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
	}

	/**
	 * A button bar: << and >> move through the items, and the bound name follows the row.
	 */
	private void addButtons(BeanSet items) {
		BasicFormButtons buttons = new BasicFormButtons("buttons", this);
		buttons.setVisibleTrue(new String[] { BasicFormButtons.BTN_PREVIOUS, BasicFormButtons.BTN_NEXT });
		buttons.setOnButtonClick(e -> {
			if (e.getSource() == buttons.getNext()) items.next(); else items.previous();
			return true;
		});
		add(buttons);
	}

}
