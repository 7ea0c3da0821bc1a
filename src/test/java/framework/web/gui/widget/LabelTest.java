/*
 * Tests the Text label and HTMLViewer by flushing their client commands and sending PeLabel.CLICK
 * events, which are recorded in the seen list. Constructor arguments go out in the new command.
 * Later setters go out as separate text, style or attributes commands.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeLabel;

class LabelTest {

	private final List<Object> seen = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		start();
	}

	/** Job 24 and slip 18: text and font reach the client, a click the listener; the value follows setText. */
	@Test
	void textShowsItsTextAndFont() {
		Font font = new Font();
		font.setAlignment("left");
		font.setWeight("bold");
		// The creation style holds only the bold weight, because a left alignment is not written
		// as CSS.
		Text text = new Text("titulo", "Cliente", font, null);
		text.setOnClick(e -> seen.add(e.getSource()));
		text.setFieldValue("Fornecedor");
		// A fresh Font sends its default style, text-align:center.
		text.setFont(new Font());
		List<Map<String, Object>> commands = flush();
		assertEquals(Map.of("alias", "titulo", "text", "Cliente", "style", "font-weight:bold;"), values(commands, text.getId(), "new").get(0));
		assertEquals(List.of("Fornecedor"), values(commands, text.getId(), "text"));
		assertEquals(List.of("text-align:center;"), values(commands, text.getId(), "style"));
		assertEquals("Fornecedor", text.getFieldValue());
		// forceValue(null) leaves the text empty rather than null.
		text.forceValue(null);
		assertEquals("", text.getText());

		send(text, PeLabel.CLICK);
		assertEquals(List.of(text), seen);
	}

	/** Job 25 and slip 17: HTML or a link, a click; a fresh viewer is visible. */
	@Test
	void htmlViewerShowsHtmlOrALink() {
		HTMLViewer viewer = new HTMLViewer("ajuda", null, "<b>Ajuda</b>");
		assertTrue(viewer.getVisible());
		// The constructor's HTML goes in the new command, with the alias under text. setHTML and
		// setURL follow as two attributes commands.
		viewer.setHTML("<i>Nova</i>");
		viewer.setURL("http://exemplo/ajuda");
		viewer.setOnClick(e -> seen.add(e.getSource()));
		List<Map<String, Object>> commands = flush();
		assertEquals(Map.of("text", "ajuda", "html", "<b>Ajuda</b>"), values(commands, viewer.getId(), "new").get(0));
		assertEquals(List.of(Map.of("html", "<i>Nova</i>"), Map.of("link", "http://exemplo/ajuda")), values(commands, viewer.getId(), "attributes"));
		send(viewer, PeLabel.CLICK);
		// Clearing the handler with null stops the second click from reaching the old listener, so
		// seen keeps one entry.
		viewer.setOnClick(null);
		send(viewer, PeLabel.CLICK);
		assertEquals(List.of(viewer), seen);
	}

}
