/*
 * Checks Geral's URL and script builders, which add .jsp only when it is missing. All of them
 * escape single quotes with backslashes except showTop. isNumber rejects a decimal point. The
 * second test reads SOFIAPaths' default folders when it is built with null.
 */
package framework.web.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GeralTest {

	@Test
	void buildsUrlsAndScripts() {
		assertEquals("cad.jsp?id=3", Geral.getJspUrl("cad", "id=3"));
		assertEquals("cad.jsp", Geral.getJspUrl("cad.jsp"));
		assertEquals("<script>window.open(\\'a.jsp\\');</script>", Geral.printScript(Geral.open("a.jsp")));
		assertEquals("frames[\\'f\\'].location.href = \\'a?x=1\\'", Geral.show("a", "f", "x=1"));
		assertEquals("window.top.frames[1].location = 'a';", Geral.showTop("a", false));
		assertTrue(Geral.isNumber("42"));
		assertFalse(Geral.isNumber("1.5"));
	}

	@Test
	void givesResourcePaths() {
		SOFIAPaths paths = new SOFIAPaths(null);
		assertEquals("includes/js/", paths.getJavascriptPath());
		assertEquals("includes/css/", paths.getStyleSheetPath());
		assertEquals("images/", paths.getImagePath());
		assertEquals("/images/", paths.getAppImagePath());
		// A property with no value gives the default passed in.
		assertEquals("d", paths.getProperty("skin", "d"));
	}

}
