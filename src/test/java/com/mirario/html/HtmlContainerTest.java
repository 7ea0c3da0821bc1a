/*
 * Builds a container with a background colour and an image child, then flushes. Checks that the
 * container goes out with its alias, hidden overflow, a flow layout and the colour. An image
 * source set after the add still reaches the client as an attributes command.
 */
package com.mirario.html;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HtmlContainerTest {

	/** Job 38: a flow container with a background colour holding an image whose source is set. */
	@Test
	void holdsAnImage() throws Exception {
		start();
		HtmlContainer box = new HtmlContainer("box", null);
		box.setBgColor("#eeeeee");
		HtmlImage logo = new HtmlImage("logo", null);
		box.add(logo);
		logo.setSource("images/logo.png");
		List<Map<String, Object>> commands = flush();

		assertEquals(Map.of("alias", "box", "overflow", "HIDDEN"), values(commands, box.getId(), "new").get(0));
		assertEquals("PeFlowLayout", ((Map<?, ?>) values(commands, box.getId(), "layout").get(0)).get("type"));
		assertEquals(List.of("#eeeeee"), values(commands, box.getId(), "backgroundColor"));
		assertSame(box, logo.getParent());
		assertEquals(List.of(Map.of("image", "images/logo.png")), values(commands, logo.getId(), "attributes"));
	}

}
