package framework.web.example;

import framework.web.BaseController;

/**
 * The main form of the example application (WEB-INF/app.xml).
 */
public class MainForm extends BaseController {

	private static final long serialVersionUID = 1L;

	public MainForm(BaseController.ModalArgument modalArgument) {
		super(modalArgument);
	}

	@Override
	protected void initialize() {
		setTitle("Exemplo do framework");
	}

}
