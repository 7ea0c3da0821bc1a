/*
 * Checks that NotifyDelegate, given a controller and a handler name, turns each widget event it
 * listens to into a NotifyEvent. It passes that event to the handler, here a private method
 * inherited from Screen. The first test wires a button, a label, an edit bound to a DataStore
 * column and a tab bar, then sends client events through TestApplication. It then calls the
 * handleEvent overloads directly to see which params each one fills. The second test round-trips
 * the delegate through Java serialization and shows that an unknown method name throws at
 * construction.
 */
package framework.web.util;

import static com.lantanor.faces.inputs.PeInput.*;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestApplication.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.lantanor.faces.PeLabel;
import com.mirario.sql.DataStore;

import framework.web.gui.widget.BasicDetail;
import framework.web.gui.widget.Button;
import framework.web.gui.widget.TabBar;
import framework.web.gui.widget.Text;
import framework.web.gui.widget.TextEdit;
import framework.web.gui.widget.events.PageSearchEventObject;
import testsupport.TestDatabase;

class NotifyDelegateTest {

	/**
	 * Records every event and vetoes any change whose NEW_VALUE is 1 by setting ALLOW to false, so
	 * the switch to tab 1 is refused.
	 */
	static class Screen implements Serializable {
		private static final long serialVersionUID = 1L;
		final List<NotifyEvent> events = new ArrayList<>();

		@SuppressWarnings("unused")
		private Boolean onEvent(NotifyEvent e) {
			events.add(e);
			if (Integer.valueOf(1).equals(e.getParam(NotifyEvent.NEW_VALUE))) e.putParam(NotifyEvent.ALLOW, false);
			return Boolean.TRUE;
		}
	}

	/**
	 * Form declares nothing, so reaching onEvent means the delegate searches superclasses.
	 */
	static class Form extends Screen {
		private static final long serialVersionUID = 1L;
	}

	/** Job 42: each listener type reaches the inherited handler with its NotifyEvent; a tab change may be vetoed. */
	@Test
	void routesEachListenerToTheHandler() throws Exception {
		// Binds the test application so that send() can deliver events.
		start();
		Form form = new Form();
		NotifyDelegate delegate = new NotifyDelegate(form, "onEvent");
		DataStore ds = new DataStore(TestDatabase.appName(), null);
		ds.buildBuffer("SELECT name FROM item ORDER BY id");
		Button button = new Button("ok", "OK", null);
		Text text = new Text("rotulo", null);
		TextEdit edit = new TextEdit("nome", null);
		TabBar tabs = new TabBar("abas", null);
		tabs.addTab("Um");
		tabs.addTab("Dois");
		button.addSubmitListener(delegate);
		text.setOnClick(delegate);
		edit.setColumn(ds, "name");
		edit.addValueChangedListener(delegate);
		edit.setChangeListener(delegate);
		edit.setExitListener(delegate);
		tabs.setTabBarChangeListener(delegate);
		send(button, Button.CLICK);
		send(text, PeLabel.CLICK);
		// One event carrying both bits reaches all three listeners registered on the edit, giving
		// three NotifyEvents.
		send(edit, VALUE_CHANGED | BLUR, "value", "Marreta");
		// Because the handler vetoed index 1, the reply sets activeTab back to 0.
		assertEquals(List.of(0), values(send(tabs, TabBar.BEFORE_CHANGE, "targetIndex", 1), tabs.getId(), "activeTab"));
		List<Object> senders = new ArrayList<>();
		form.events.forEach(e -> senders.add(e.getParam(NotifyEvent.SENDER)));
		assertEquals(List.of(button, text, edit, edit, edit), senders.subList(0, 5));
		NotifyEvent tab = form.events.get(5);
		// The tab event holds the old index 0, the requested 1 and the veto.
		assertEquals(List.of(0, 1, false), List.of(tab.getParam(NotifyEvent.OLD_VALUE), tab.getParam(NotifyEvent.NEW_VALUE), tab.getParam(NotifyEvent.ALLOW)));

		form.events.clear();
		PageSearchEventObject search = new PageSearchEventObject();
		// Each overload fills different params: row data, key, row and column, detail with key and
		// action, or the search object.
		delegate.handleEvent(edit, Map.of("name", "Serrote"));
		delegate.handleEvent(edit, 7, Map.of("name", "Serrote"));
		delegate.handleEvent(edit, 7);
		delegate.handleEvent(edit, 2, 3);
		BasicDetail detail = new BasicDetail("detalhe", null, null, true);
		delegate.handleEvent(detail, "7", 1);
		delegate.handleEvent(search);
		assertEquals(List.of(edit, Map.of("name", "Serrote")), List.of(form.events.get(0).getParam(NotifyEvent.SENDER), form.events.get(0).getParam(NotifyEvent.ROW_DATA)));
		assertEquals(List.of(7, Map.of("name", "Serrote")), List.of(form.events.get(1).getParam(NotifyEvent.KEY), form.events.get(1).getParam(NotifyEvent.ROW_DATA)));
		assertEquals(7, form.events.get(2).getParam(NotifyEvent.KEY));
		// Row and column given as integers come back as strings.
		assertEquals(List.of("2", "3"), List.of(form.events.get(3).getParam(NotifyEvent.ROW), form.events.get(3).getParam(NotifyEvent.COLUMN)));
		assertEquals(List.of(detail, "7", 1), List.of(form.events.get(4).getParam(NotifyEvent.DETAIL), form.events.get(4).getParam(NotifyEvent.KEY), form.events.get(4).getParam(NotifyEvent.ACTION)));
		assertSame(search, form.events.get(5).getParam(NotifyEvent.SEARCH_OBJECT));
		// A param never put reads as null.
		assertNull(new NotifyEvent().getParam(NotifyEvent.KEY));
	}

	/** Job 42: the delegate is serialized with its controller and finds the handler again; an unknown handler fails at once. */
	@Test
	void survivesSerializationByMethodName() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			Form form = new Form();
			// Writing form and delegate in one graph makes the delegate's target the same restored
			// form.
			out.writeObject(new Object[] { form, new NotifyDelegate(form, "onEvent") });
		}
		Object[] read = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		((NotifyDelegate) read[1]).doClick(new EventObject("x"));
		// The handler is found again by name after reading, so the event reaches the restored
		// form, with the EventObject's source as sender.
		assertEquals("x", ((Form) read[0]).events.get(0).getParam(NotifyEvent.SENDER));
		// An unknown handler name fails at once in the constructor, not at the first event.
		assertThrows(RuntimeException.class, () -> new NotifyDelegate(new Form(), "nenhum"));
	}

}
