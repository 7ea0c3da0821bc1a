/*
 * Tests TabBar with three tabs built in twoTabs: two hold labels and the third has no content. A
 * client BEFORE_CHANGE event selects a tab unless the change listener returns false, in which case
 * the reply sets activeTab back. Tabs can also be removed or deleted by their content, or all
 * replaced by a single sheet.
 */
package framework.web.gui.widget;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeLabel;
import com.lantanor.faces.PePanel;

class TabBarTest {

	private TabBar tabs;
	private PeLabel first, second;

	@BeforeEach
	void twoTabs() throws Exception {
		start();
		tabs = new TabBar("tabs", null);
		first = new PeLabel("um");
		second = new PeLabel("dois");
		tabs.addTab("Um", first);
		tabs.addTab("Dois", second);
		// A tab added with only a title has no content, so getTab(2) returns null.
		tabs.addTab("Vazia");
		flush();
	}

	/** Job 30: tabs in titled panels, the selected sheet, and a change listener that may veto. */
	@Test
	void switchesTabsUnlessTheListenerVetoes() {
		assertEquals(3, tabs.getChildCount());
		assertSame(second, tabs.getTab(1));
		assertNull(tabs.getTab(2));
		assertTrue(tabs.getChildAt(0) instanceof PePanel);

		// With no listener set, the client's move to index 2 is taken.
		send(tabs, TabBar.BEFORE_CHANGE, "targetIndex", 2);
		assertEquals(2, tabs.getSelectedSheetBar());

		List<Object> seen = new ArrayList<>();
		// The listener sees old and new indexes and vetoes only a move to tab 1.
		tabs.setTabBarChangeListener(e -> {
			seen.add(e.getOldValue() + ">" + e.getNewValue());
			return !e.getNewValue().equals(1);
		});
		assertEquals(List.of(0), values(send(tabs, TabBar.BEFORE_CHANGE, "targetIndex", 0), tabs.getId(), "activeTab"));
		// The move from 0 to 1 is vetoed, so the reply puts activeTab back to 0; seen still
		// records both attempts.
		assertEquals(List.of(0), values(send(tabs, TabBar.BEFORE_CHANGE, "targetIndex", 1), tabs.getId(), "activeTab"));
		assertEquals(List.of("2>0", "0>1"), seen);

		// Selecting index 2 from the server is taken; the listener would allow 2 in any case.
		tabs.setSelectedSheetBar(2);
		assertEquals(2, tabs.getSelectedSheetBar());
	}

	/** Slip 26: a tab is removed or deleted by the content it was given. */
	@Test
	void removesATabByItsContent() {
		// removeTab detaches the tab but leaves its content valid, while deleteTab below also
		// invalidates the content.
		tabs.removeTab("Um", first);
		assertEquals(2, tabs.getChildCount());
		assertSame(second, tabs.getTab(0));
		assertTrue(first.isValid());

		tabs.deleteTab("Dois", second);
		assertEquals(1, tabs.getChildCount());
		assertFalse(second.isValid());
	}

	/** Slip 27: a single sheet replaces every tab and is the selected one. */
	@Test
	void singleSheetReplacesTheTabs() {
		PeLabel only = new PeLabel("só");
		tabs.setSelectedSheetBar(2);
		// setSingleSheet drops every tab, even with tab 2 selected, and resets the selection to 0;
		// a second call replaces the single sheet.
		tabs.setSingleSheet(only);
		assertEquals(1, tabs.getChildCount());
		assertEquals(0, tabs.getSelectedSheetBar());
		assertSame(only, tabs.getTab(0));

		tabs.setSingleSheet(second);
		assertEquals(1, tabs.getChildCount());
		assertSame(second, tabs.getTab(0));
	}

}
