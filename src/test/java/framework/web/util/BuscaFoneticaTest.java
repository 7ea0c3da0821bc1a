/*
 * Checks the phonetic coder. It covers soundex codes of single words and main, which prints each
 * argument's code on its own line and then all codes on one line. It also covers the WHERE
 * builder, whose setters switch the joining word and the shape of the like pattern.
 */
package framework.web.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class BuscaFoneticaTest {

	/** Job 23. */
	@Test
	void codesWordsAndTheCommandPrintsThem() {
		assertEquals("8C4C", BuscaFonetica.soundex("João"));
		assertEquals("3C3A", BuscaFonetica.soundex("Souza"));
		assertEquals("3C3A", BuscaFonetica.soundex("sousa"));
		// Blank input gives an empty code instead of failing.
		assertEquals("", BuscaFonetica.soundex("  "));

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			BuscaFonetica.main(new String[] { "João", "Silva" });
		} finally {
			// Restoring System.out in finally keeps a failing main from redirecting later output
			// into the buffer.
			System.setOut(out);
		}
		assertEquals("8C4C\n3BC6A\n8C4C 3BC6A\n", buf.toString());
	}

	/** Slip 58: the setters and where(i) build a phonetic WHERE clause. */
	@Test
	void composesAWhereClause() {
		BuscaFonetica bf = new BuscaFonetica(true, "nome", 0);
		// The double space yields no empty term: only two like conditions appear.
		assertEquals("(nome like '%8C4C%' and nome like '%3BC6A%' )", bf.whereCompose("João  Silva"));
		assertEquals(1, bf.getHighIndex());
		// where(1) gives just the second piece, which carries the closing parenthesis.
		assertEquals("nome like '%3BC6A%' )", bf.where(1));
		bf.setTypeWhere(1);
		bf.setLike(2);
		assertEquals("(nome like '8C4C%' or nome like '3BC6A%' )", bf.whereCompose("João Silva"));
	}

}
