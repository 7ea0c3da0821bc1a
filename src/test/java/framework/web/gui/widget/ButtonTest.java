/*
 * Tests Button and ImageButton by recording what their listeners receive in the seen list and by
 * reading the commands flushed to the client. The first test uses add, insert and remove to fix
 * the order of the submit listeners. The second test changes the listener list during a click. The
 * image test checks the state images and the initial flags.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeImage.ImageState;
import com.mirario.html.events.SubmitEvent;
import com.mirario.html.events.SubmitListener;

class ButtonTest {

	private final List<Object> seen = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/** Job 26: a click reaches the click listener and the submit listeners in order; a failing one shows the error dialog. */
	@Test
	void buttonRunsItsListenersInOrder() {
		Button button = new Button("salvar", "Salvar", null);
		SubmitListener second = e -> seen.add("second");
		SubmitListener removed = e -> seen.add("removed");
		// This listener throws, yet the listeners after it still run, and the send result carries
		// an error dialog.
		button.addSubmitListener(e -> { throw new IllegalStateException("falhou"); });
		button.addSubmitListener(second);
		button.addSubmitListener(removed);
		// Inserted ahead of the listeners already added, so the source is recorded first. Second
		// is added twice, but one click records it once.
		button.insertSubmitListener(e -> seen.add(e.getSource()));
		button.addSubmitListener(second);
		button.removeSubmitListener(removed);
		button.setOnClick(e -> seen.add("click"));
		button.setDisplayName("Gravar");
		button.setButtonBgColor("#ccc");
		button.setCenter(true);
		// Display name, background colour and centring each go out as a separate command after the
		// creation. The creation keeps the constructor's label as its html attribute.
		List<Map<String, Object>> commands = flush();
		Map<?, ?> created = (Map<?, ?>) commands.stream().filter(c -> "new".equals(c.get("name"))).findFirst().get();
		assertEquals("AButton", created.get("type"));
		assertEquals(Map.of("alias", "salvar", "html", "Salvar"), created.get("attrs"));
		assertEquals(List.of("Gravar"), values(commands, button.getId(), "html"));
		assertEquals(List.of("#ccc"), values(commands, button.getId(), "bgcolor"));
		assertEquals(List.of(true), values(commands, button.getId(), "center"));

		// The submit listeners run before the click listener. The dialog has a fixed title and a
		// generic message, and the exception's own text does not reach the client.
		commands = send(button, Button.CLICK);
		assertEquals(List.of(button, "second", "click"), seen);
		assertEquals(List.of(Map.of("title", "framework", "message", "Ocorreu um erro não esperado", "icon", "ERROR")), values(commands, null, "dialog"));
	}

	/** Job 26: a listener that removes itself or adds another while handling a click; the later listeners still run. */
	@Test
	void listenersMayChangeTheListWhileAClickRuns() {
		Button button = new Button("salvar", "Salvar", null);
		// An anonymous class rather than a lambda, because the listener must pass itself as this
		// to removeSubmitListener.
		button.addSubmitListener(new SubmitListener() {
			@Override
			public boolean submitPerformed(SubmitEvent e) {
				button.removeSubmitListener(this);
				button.addSubmitListener(e2 -> seen.add("added"));
				return seen.add("once");
			}
		});
		button.addSubmitListener(e -> seen.add("last"));
		send(button, Button.CLICK);
		send(button, Button.CLICK);
		// The first click runs the self-removing listener and then last, but not the listener
		// added during that click. The second click runs last and then added, so a change to the
		// list takes effect from the next click.
		assertEquals(List.of("once", "last", "last", "added"), seen);
	}

	/** Job 27 and slips 17, 21: each state image under the image path, the idle one at rest; a click; fresh flags. */
	@Test
	void imageButtonShowsItsStateImages() {
		ImageButton image = new ImageButton("novo", null);
		assertTrue(image.getVisible());
		assertTrue(image.getEnabled());
		image.setImagePath("img");
		image.setImgIdle("up.gif");
		image.setImgDown("down.gif");
		image.setImgOver("over.gif");
		image.setImgDisable("off.gif");
		image.setOnClick(e -> seen.add(e.getSource()));
		// Disabling keeps the state images. All four go out in NORMAL, PRESSED, SELECTED, DISABLE
		// order, each joined to the image path with a slash, so img and up.gif give img/up.gif.
		image.setEnabled(false);
		assertFalse(image.getEnabled());
		assertEquals(List.of(state("img/up.gif", ImageState.NORMAL), state("img/down.gif", ImageState.PRESSED),
				state("img/over.gif", ImageState.SELECTED), state("img/off.gif", ImageState.DISABLE)),
				values(flush(), image.getId(), "addImageState"));
		// The click is sent after setEnabled(false) and still reaches the listener.
		send(image, PeImage.CLICK);
		assertEquals(List.of(image), seen);
	}

	/**
	 * Builds the map of one addImageState command, the joined image path and its ImageState code.
	 */
	private static Map<String, Object> state(String image, int state) {
		return Map.of("image", image, "state", state);
	}

}
