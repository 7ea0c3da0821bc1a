/*
 * Checks that CaptionComp keeps a caption Text at child index 0 and its component at index 1, and
 * that it gives the component a width of 100%. Replacing either part keeps that order. A replaced
 * caption becomes invalid, and a replaced component loses its parent while the child count stays
 * 2.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mirario.html.HtmlImage;

class CaptionCompTest {

	/** Job 32: the caption stays in the cell before its component when either is replaced. */
	@Test
	void putsTheCaptionBeforeTheComponent() throws Exception {
		start();
		HtmlImage field = new HtmlImage("field", null);
		CaptionComp cell = new CaptionComp("cell", null, "Nome", field, false);
		assertEquals("Nome", cell.getCaption().getText());
		assertSame(field, cell.getChildAt(1));
		assertEquals(List.of("100%"), values(flush(), field.getId(), "width"));

		Text caption = new Text("Apelido", null);
		Text old = cell.getCaption();
		cell.setCaption(caption);
		// The replaced caption is invalidated, not just detached.
		assertFalse(old.isValid());
		assertSame(caption, cell.getChildAt(0));
		assertSame(field, cell.getChildAt(1));

		HtmlImage other = new HtmlImage("other", null);
		cell.setComp(other);
		assertEquals(2, cell.getChildCount());
		assertSame(other, cell.getChildAt(1));
		assertNull(field.getParent());
	}

	/** Slip 19: a component with no caption can be hidden and destroyed. */
	@Test
	void worksWithoutACaption() throws Exception {
		start();
		HtmlImage field = new HtmlImage("field", null);
		// A null caption leaves getCaption null. Destroying the cell still invalidates its hidden
		// component.
		CaptionComp cell = new CaptionComp("cell", null, null, field, true);
		assertNull(cell.getCaption());
		field.setVisible(false);
		cell.destroy();
		assertFalse(field.isValid());
	}

}
