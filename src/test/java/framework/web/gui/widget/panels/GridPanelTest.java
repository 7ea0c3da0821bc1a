/*
 * Checks how a two-column GridPanel sizes the children added to it. A GridPanel.LayoutData width
 * hint is passed through as the width text as given, while PeVerticalData set afterwards through
 * PeWidgetHelper gives a pixel width and a percent height.
 */
package framework.web.gui.widget.panels;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeWidgetHelper;
import com.lantanor.faces.layouts.PeVerticalData;
import com.mirario.html.HtmlImage;

class GridPanelTest {

	/** Job 38: a widget is sized from its layout data; a width hint becomes a grab or a pixel width. */
	@Test
	void sizesWidgetsFromTheirLayoutData() throws Exception {
		start();
		GridPanel grid = new GridPanel("grid", null, 2);
		// plain carries no width hint; it gets PeVerticalData below instead.
		HtmlImage half = image("50%"), fixed = image("120px"), plain = new HtmlImage("plain", null);
		grid.add(half);
		grid.add(fixed);
		grid.add(plain);
		PeVerticalData data = new PeVerticalData();
		data.width = 80;
		// grabHeight 30.5 is pushed as 30%, without its fraction, and takes precedence over the
		// pixel height 10.
		data.grabHeight = 30.5;
		data.height = 10;
		PeWidgetHelper.setLayoutData(plain, data);
		List<Map<String, Object>> commands = flush();

		assertSame(grid, plain.getParent());
		assertEquals(List.of("50%"), values(commands, half.getId(), "width"));
		assertEquals(List.of("120px"), values(commands, fixed.getId(), "width"));
		assertEquals(List.of("80px"), values(commands, plain.getId(), "width"));
		assertEquals(List.of("30%"), values(commands, plain.getId(), "height"));
	}

	/**
	 * Builds an image named after the hint, carrying a GridPanel.LayoutData with that width hint.
	 */
	private static HtmlImage image(String widthHint) {
		HtmlImage image = new HtmlImage("img" + widthHint, null);
		GridPanel.LayoutData data = new GridPanel.LayoutData();
		data.widthHint = widthHint;
		image.setLayoutData(data);
		return image;
	}

}
