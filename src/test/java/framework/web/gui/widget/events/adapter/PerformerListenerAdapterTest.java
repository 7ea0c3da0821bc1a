/*
 * Tests the PerformerListenerAdapter wrappers, each attaching one listener for one event kind to a
 * label, image or input. It also tests how Button keeps click and submit listeners apart. Events
 * are sent through the test application, and seen records what each listener received, in order.
 */
package framework.web.gui.widget.events.adapter;

import static com.lantanor.faces.PeComponent.EventType.DEFAULT;
import static com.lantanor.faces.inputs.PeInput.*;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeLabel;

import framework.web.gui.widget.Button;
import framework.web.gui.widget.TextEdit;

class PerformerListenerAdapterTest {

	private final List<String> seen = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/** Job 41: each wrap delivers its event; a null listener removes that event's handlers. */
	@Test
	void wrapsDeliverAndNullRemoves() {
		PeLabel label = new PeLabel("rótulo");
		PeImage image = new PeImage(new PeImage.Attributes());
		TextEdit edit = new TextEdit("t", null);
		// Each wrap registers its listener at DEFAULT; the key-up wrap also takes the key codes it
		// listens for.
		PerformerListenerAdapter.LabelClick.wrap(label, e -> seen.add("label"), DEFAULT);
		PerformerListenerAdapter.ImageClick.wrap(image, e -> seen.add("image"), DEFAULT);
		PerformerListenerAdapter.InputChange.wrap(edit, e -> seen.add(e.getOldValue() + ">" + e.getNewValue()), DEFAULT);
		PerformerListenerAdapter.InputFocus.wrap(edit, e -> seen.add("focus"), DEFAULT);
		PerformerListenerAdapter.InputExitFocus.wrap(edit, e -> seen.add("exit"), DEFAULT);
		PerformerListenerAdapter.InputKeyUp.wrap(edit, e -> seen.add("key" + (int) e.getKey()), new int[] { 13 }, DEFAULT);
		// The flags are ORed so one client event carries a value change, focus, blur and key
		// press. The listeners fire in the order asserted below, and the change reports an old
		// value of null before a.
		int all = VALUE_CHANGED | FOCUS | BLUR | KEY_PRESSED;
		send(label, PeLabel.CLICK);
		send(image, PeImage.CLICK);
		send(edit, all, "value", "a", "key", 13);
		assertEquals(List.of("label", "image", "null>a", "focus", "exit", "key13"), seen);

		// Wrapping with a null listener removes that event's handlers, so the second round adds
		// nothing and seen stays at six.
		PerformerListenerAdapter.LabelClick.wrap(label, null, DEFAULT);
		PerformerListenerAdapter.ImageClick.wrap(image, null, DEFAULT);
		PerformerListenerAdapter.InputChange.wrap(edit, null, DEFAULT);
		PerformerListenerAdapter.InputFocus.wrap(edit, null, DEFAULT);
		PerformerListenerAdapter.InputExitFocus.wrap(edit, null, DEFAULT);
		PerformerListenerAdapter.InputKeyUp.wrap(edit, null, null, DEFAULT);
		send(label, PeLabel.CLICK);
		send(image, PeImage.CLICK);
		send(edit, all, "value", "b", "key", 13);
		assertEquals(6, seen.size());
	}

	/** Slip 7: clearing a button's click listener keeps its submit listeners. */
	@Test
	void clearingTheClickListenerKeepsSubmitListeners() {
		Button button = new Button("ok", "OK", null);
		// The submit listener runs before the click listener and is still called after
		// setOnClick(null).
		button.addSubmitListener(e -> seen.add("submit"));
		button.setOnClick(e -> seen.add("click"));
		send(button, Button.CLICK);
		button.setOnClick(null);
		send(button, Button.CLICK);
		assertEquals(List.of("submit", "click", "submit"), seen);
	}

	/** Slip 8: the value a key-up handler puts in its event reaches the input. */
	@Test
	void keyUpHandlerSetsTheValue() {
		TextEdit edit = new TextEdit("t", null);
		// The value the handler sets on its event is pushed back as the input's value and kept by
		// the widget.
		edit.setOnKeyUpListener(new int[] { 13 }, e -> e.setValue("pronto"));
		assertEquals(List.of("pronto"), values(send(edit, KEY_PRESSED, "key", 13), edit.getId(), "value"));
		assertEquals("pronto", edit.getValue());
	}

}
