/*
 * Checks that a BorderContainer adopts an inner component and describes its frame to the client as
 * a decoration map of type, title and title alignment. The test flushes pending commands twice and
 * reads them by the frame's id. The first flush holds the creation and the caption; the second
 * holds the switch to dialog type and the top text.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mirario.html.HtmlImage;

class BorderContainerTest {

	/** Job 31: a titled frame around its inner components; the type and the title can change. */
	@Test
	void framesItsInnerComponent() throws Exception {
		start();
		BorderContainer frame = new BorderContainer("frame", null);
		HtmlImage inner = new HtmlImage("inner", null);
		frame.setInnerComponent(inner);
		frame.setCaption("Dados");
		List<Map<String, Object>> commands = flush();

		assertSame(frame, inner.getParent());
		// The frame's first new command carries its initial attributes: hidden overflow and a
		// group decoration.
		Map<?, ?> created = (Map<?, ?>) values(commands, frame.getId(), "new").get(0);
		assertEquals("HIDDEN", created.get("overflow"));
		assertEquals("GroupDecoration", ((Map<?, ?>) created.get("decoration")).get("type"));
		assertEquals(List.of(decoration("GroupDecoration", "Dados", "ALIGN_LEFT")), values(commands, frame.getId(), "decoration"));

		frame.setType(BorderContainer.TYPE_DIALOG);
		frame.setTopComponent(new Text("Cliente", null));
		commands = flush();
		// Switching to dialog type pushes a window decoration with an empty title. The top
		// component's text then becomes a centred title, in this flush's second decoration
		// command.
		assertEquals(Map.of("decoration", decoration("WindowDecoration", "", "ALIGN_LEFT")), values(commands, frame.getId(), "attributes").get(0));
		assertEquals(decoration("WindowDecoration", "Cliente", "ALIGN_CENTER"), values(commands, frame.getId(), "decoration").get(1));
	}

	/**
	 * Builds the decoration map that the client commands are compared against. Map equality
	 * ignores key order, so only the three entries matter.
	 */
	private static Map<String, Object> decoration(String type, String title, String align) {
		return Map.of("type", type, "title", title, "titleAlign", align);
	}

}
