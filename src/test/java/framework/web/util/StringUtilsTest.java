package framework.web.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Checks the text cleaners: control characters dropped, accents removed but Æ kept, spaces trimmed
 * and collapsed, null made empty. For like patterns, spaces become %, % and ! get a ! escape, and
 * quotes get a backslash.
 */
class StringUtilsTest {

	/** Job 46. */
	@Test
	void cleansText() {
		assertEquals("ab c", StringUtils.replaceSpecialChars("a\nb\t c\r"));
		assertEquals("Acao e AEIOU \u00c6", StringUtils.removeDiacritics("A\u00e7\u00e3o \u00e9 \u00c1\u00ca\u00cd\u00d5\u00dc \u00c6"));
		assertEquals("seu nome \u00e9", StringUtils.normalizeString("  seu  nome  \u00e9  "));
		assertEquals("", StringUtils.normalizeString(null));
		assertEquals("50!%%off%d\\'a", StringUtils.normalizeForLike(" 50%  off d'a "));
		assertEquals("Oi!!%tudo", StringUtils.normalizeForLike("Oi! tudo"));
	}

}
