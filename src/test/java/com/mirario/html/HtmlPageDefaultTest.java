/*
 * Checks that the default page singleton forwards to the test application: it reports the
 * application's name, and a title set on it is flushed as a title command with no widget id.
 */
package com.mirario.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import testsupport.TestApplication;

class HtmlPageDefaultTest {

	@Test
	void forwardsToTheApplication() throws Exception {
		TestApplication.start();
		assertEquals("framework", HtmlPageDefault.instance.getApplicationName());
		HtmlPageDefault.instance.setTitle("Página");
		assertEquals(List.of("Página"), TestApplication.values(TestApplication.flush(), null, "title"));
	}

}
