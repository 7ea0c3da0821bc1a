/*
 * Tests the base controller through the test application. The main form, widget 1 after app.start,
 * adds, replaces and titles children. A module opened as a modal gets arguments and a close
 * callback, and a CLOSE listener can veto its close. Titles stay per session over one shared
 * configuration, and a dialog opens the module with a help tool. The nested Module records its
 * latest instance in a static field so a test can reach the controller that showModal built; the
 * setup clears it before each test.
 */
package framework.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.core.configuration.Configuration;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeLabel;
import com.lantanor.faces.PeWindow;

import framework.web.gui.widget.DialogModal;
import framework.web.gui.widget.Text;
import testsupport.TestApplication;

class BaseControllerTest {

	/** A module of the tests' app.xml ("modulo"). */
	public static class Module extends BaseController {
		private static final long serialVersionUID = 1L;
		/**
		 * Static and overwritten by every constructor, so it holds the instance most recently
		 * built, usually by showModal.
		 */
		static Module last;

		public Module(BaseController.ModalArgument argument) {
			super(argument);
			last = this;
		}

		/**
		 * Exposes the protected close to the tests; the args reach the close callback.
		 */
		void finish(Object args) {
			close(args);
		}
	}

	private PeFacesApplication app;

	@BeforeEach
	void start() throws Exception {
		app = TestApplication.start();
		Module.last = null;
	}

	@Test
	void mainFormAddsWidgetsAndTitles() {
		app.start();
		// The application gives the main form id 1 when it starts.
		BaseController main = (BaseController) app.getWidgetById(1L);
		PeLabel label = new PeLabel("x");
		main.add(label);
		assertEquals(main, label.getParent());
		main.add(new Text("lblVelho", "velho", main));
		main.add(new Text("lblFim", "fim", main));
		Text novo = new Text("lblNovo", "substituto", main);
		main.replaceComponent("lblVelho", novo);
		// The replaced child's place is taken; the child after it stays last
		assertEquals(label.getIndex() + 3, main.getChildCount());
		assertEquals(label.getIndex() + 1, novo.getIndex());
		assertEquals("lblFim", ((Text) main.getChildAt(novo.getIndex() + 1)).getAlias());
		main.setTitle("Novo");
		// setTitle changes the form descriptor's title attribute as well as the controller's own
		// title.
		assertEquals("Novo", app.getFormDescriptor(main.getClass()).getAttributeValue("title"));
		assertEquals("Novo", main.getTitle());
		assertEquals("framework", main.getApplicationName());
		assertEquals(app, main.getSession());
	}

	@Test
	void modalGetsArgumentsAndReportsItsClose() {
		List<Object> closed = new ArrayList<>();
		// The module's latest instance opens as a modal with a size, the argument "arg" and a
		// callback that collects what close passes.
		new Module(null).showModal("modulo", 300, 100, "arg", closed::add, false);
		Module module = Module.last;
		assertEquals("arg", module.getModalArguments());
		PeWindow window = (PeWindow) module.getParent();
		module.setTitle("Título");
		List<Map<String, Object>> commands = TestApplication.flush();
		assertEquals(List.of("Título"), TestApplication.values(commands, window.getId(), "title"));

		// A CLOSE listener that sets allow false vetoes the close
		window.addEventListener(PeWindow.CLOSE, e -> e.setBoolean("allow", false));
		module.finish("no");
		// The callback still got "no" although the close was vetoed, and the module stays valid.
		assertEquals(List.of("no"), closed);
		assertTrue(module.isValid());

		window.removeEventListeners(PeWindow.CLOSE);
		window.addEventListener(PeWindow.CLOSE, e -> closed.add(e.getObject("args")));
		module.finish("yes");
		assertEquals(List.of("no", "yes"), closed);
		// Once the close is allowed, both the module and its window are disposed.
		assertFalse(module.isValid());
		assertFalse(window.isValid());
	}

	/** A title set in one session leaves the descriptors of the others as app.xml gives them. */
	@Test
	void modalWithoutParamsGetsNullAndKeepsItsTitleToItsSession() throws Exception {
		// One configuration loaded once is shared by two applications, each standing for a
		// session.
		Configuration shared = new Configuration();
		shared.load(new File("src/test/resources/app.xml"));
		for (int session = 0; session < 2; session++) {
			// Each pass installs a new application instance. The second pass still reads the
			// app.xml title, so the first pass's setTitle did not change the shared descriptor.
			PeFacesApplication.setInstance(new PeFacesApplication(shared, "Teste"));
			assertEquals("Módulo", PeFacesApplication.getInstance().getFormDescriptor(Module.class).getAttributeValue("title"));
			new Module(null).showModal("modulo");
			// showModal with only the module name leaves the modal arguments null.
			assertNull(Module.last.getModalArguments());
			Module.last.setTitle("Título do módulo alterado");
		}
	}

	@Test
	void dialogModalOpensItsModuleWithHelp() {
		List<Object> help = new ArrayList<>();
		// The help callback given to show runs when the window's help tool is clicked.
		new DialogModal("dlg", "200px", "100px", "modulo", null).show(true, help::add);
		PeWindow window = (PeWindow) Module.last.getParent();
		TestApplication.send(window, PeWindow.TOOLCLICK, "tool", "help");
		assertEquals(1, help.size());
	}

}
