/*
 * Checks the two stock form button bars, one of text buttons and one of image buttons. Each test
 * sends a click to every child of a bar and records the alias that the shared listener receives.
 * It then shows buttons by id and checks which ones end up visible. Each test starts the test
 * application first, so events and client commands go through the TestApplication helpers.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeWidget;

class BasicFormButtonsTest {

	/**
	 * Filled by the listener lambdas. JUnit makes a new instance for each test, so every test
	 * starts with this list empty.
	 */
	private final List<String> seen = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/**
	 * Sends the selector to the children in index order and returns the shared list, so the
	 * expected alias order is the bar's child order. Every child is cast to PeWidget, so a child
	 * of any other type would throw ClassCastException.
	 */
	private List<String> clickAll(BarContainer bar, int selector) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			send((PeWidget<?>) bar.getChildAt(i), selector);
		}
		return seen;
	}

	/** Job 28 and slip 22: each button of the bar reaches the listener once with its id; visibility by id. */
	@Test
	void buttonsReachTheListenerWithTheirIds() {
		BasicFormButtons bar = new BasicFormButtons("botoes", null, true, true);
		bar.setOnButtonClick(e -> seen.add(((Button) e.getSource()).getAlias()));
		assertEquals(List.of("btnPesquisa", "btnSave", "btnNovo", "btnDelete", "btnSair", "btnPrevious", "btnNext"), clickAll(bar, Button.CLICK));

		// After this call, save and exit are visible, while back, search and next, which the array
		// leaves out, are hidden.
		bar.setVisibleTrue(new String[] { BasicFormButtons.BTN_SAVE, BasicFormButtons.BTN_EXIT });
		assertTrue(bar.getSalvar().getVisible());
		assertTrue(bar.getExit().getVisible());
		assertFalse(bar.getVoltar().getVisible());
		assertFalse(bar.getPesquisa().getVisible());
		assertFalse(bar.getNext().getVisible());
	}

	/** Job 28 and slip 23: the image bar, each button once (none twice) with its id; visibility by id. */
	@Test
	void imageButtonsReachTheListenerOnceWithTheirIds() {
		BasicFormImgButtons bar = new BasicFormImgButtons("botoes", null, true, true);
		bar.setOnButtonClick(e -> seen.add(((PeImage) e.getSource()).getAlias()));
		assertEquals(List.of("btnPesquisa", "btnSave", "btnNovo", "btnDelete", "btnFechar", "btnSair", "btnPrevious", "btnNext", "btnCancelar"),
				clickAll(bar, PeImage.CLICK));

		// Close starts hidden, so its later visibility comes from BTN_FECHAR in the id array.
		assertFalse(bar.getClose().getVisible());
		bar.setVisibleTrue(new String[] { BasicFormImgButtons.BTN_FECHAR, BasicFormImgButtons.BTN_NEW });
		// Called after setVisibleTrue, so delete ends visible even though the id array leaves it
		// out.
		bar.enableDelete(true);
		assertTrue(bar.getClose().getVisible());
		assertTrue(bar.getNew().getVisible());
		assertTrue(bar.getDelete().getVisible());
		assertFalse(bar.getSalvar().getVisible());
		assertFalse(bar.getExit().getVisible());
	}

}
