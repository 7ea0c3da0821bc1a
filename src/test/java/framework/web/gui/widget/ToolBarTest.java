/*
 * Checks that ToolBar.addButton appends PeButton children in call order, each sized by the bar's
 * height at the time, and that a click reaches a listener set on the returned button.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeButton;

class ToolBarTest {

	/** Job 29: each addButton puts one more button in the bar; a click reaches its listener. */
	@Test
	void addsButtons() throws Exception {
		start();
		ToolBar bar = new ToolBar("tb", null);
		PeButton save = bar.addButton("Salvar", "img/save.png");
		// The height set between the two calls gives the second button a 20px width while the
		// first keeps 32px; an icon-only button gets empty text.
		bar.setHeight(20);
		PeButton print = bar.addButton("img/print.png");
		List<Map<String, Object>> commands = flush();

		assertEquals(2, bar.getChildCount());
		assertSame(bar, save.getParent());
		assertSame(print, bar.getChildAt(1));
		assertEquals(Map.of("text", "Salvar", "icon", "img/save.png", "width", "32px"), values(commands, save.getId(), "new").get(0));
		assertEquals(Map.of("text", "", "icon", "img/print.png", "width", "20px"), values(commands, print.getId(), "new").get(0));

		// A one-element array lets the lambda count clicks, since captured locals must be
		// effectively final.
		int[] clicks = { 0 };
		save.setEventListener(PeButton.CLICK, e -> clicks[0]++);
		send(save, PeButton.CLICK);
		assertEquals(1, clicks[0]);
	}

}
