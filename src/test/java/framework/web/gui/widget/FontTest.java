package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FontTest {

	/** Job 39 and slip 20: only changed properties become CSS, and the size has a unit. */
	@Test
	void writesChangedPropertiesAsCss() {
		Font font = new Font();
		assertEquals("text-align:center;", font.getCssText());
		font.setAlignment("left");
		font.setColor("red");
		font.setSize(12);
		font.setWeight("bold");
		font.setStyle("italic");
		assertEquals("color:red;font-size:12px;font-weight:bold;font-style: italic;", font.getCssText());
	}

}
