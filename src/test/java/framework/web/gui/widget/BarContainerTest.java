/*
 * Checks that a bar container keeps its children reachable by the name each was built with. add
 * appends and returns true, and insert places a child at an index and shifts the rest. remove by
 * name drops that child, and an unknown name changes nothing.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import org.junit.jupiter.api.Test;

import com.mirario.html.HtmlImage;

class BarContainerTest {

	/** Job 33 and slips 24-25: components kept by name, inserted at an index, removed by name. */
	@Test
	void keepsComponentsByName() throws Exception {
		start();
		BarContainer bar = new BarContainer("bar", null);
		HtmlImage save = new HtmlImage("salvar", null);
		HtmlImage exit = new HtmlImage("sair", null);
		HtmlImage search = new HtmlImage("pesquisar", null);
		assertTrue(bar.add(save));
		bar.add(exit);
		bar.insert(0, search);

		assertSame(search, bar.getChildAt(0));
		assertSame(exit, bar.getChildAt(2));
		assertSame(save, bar.getComponent("salvar"));
		assertSame(search, bar.getComponent("pesquisar"));

		bar.remove("salvar");
		assertEquals(2, bar.getChildCount());
		assertSame(exit, bar.getChildAt(1));
		bar.remove("nenhum");
		assertEquals(2, bar.getChildCount());
	}

}
