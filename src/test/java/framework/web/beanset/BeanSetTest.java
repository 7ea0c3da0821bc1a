package framework.web.beanset;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mirario.sql.DBConnection;
import com.mirario.sql.PreparedStatementParms;

import framework.web.util.FieldDef;
import testsupport.TestDatabase;

class BeanSetTest {

	private static final String SQL = "SELECT id, name, price, born FROM item ORDER BY id";
	private BeanSet bs;

	@BeforeEach
	void setUp() throws Exception {
		bs = new BeanSet(TestDatabase.appName());
	}

	private static List<Object> walk(BeanSet bs, String field) throws Exception {
		List<Object> values = new ArrayList<>();
		bs.first();
		for (int guard = 0; !bs.eof() && guard < 10; guard++) {
			values.add(bs.getField(field).getValue());
			bs.next();
			bs.getField(field); // reading the record that raised eof keeps it
		}
		return values;
	}

	/** Job 43; slips 46 (eof) and 47 (full last page). */
	@Test
	void buildBufferLoadsFirstPageCountsAllAndWalksEveryPage() throws Exception {
		for (int size : new int[] { 4, 3 }) {
			bs.setCachedRows(size);
			bs.buildBuffer(SQL);
			assertEquals(6, bs.reccount());
			assertEquals(size, bs.getRowCount());
			assertEquals(List.of(1, 2, 3, 4, 5, 6), walk(bs, "id"));
		}
	}

	/** Slips 48 (previous on the first row) and 51 (go's result). */
	@Test
	void movesByAbsoluteRecord() throws Exception {
		bs.setCachedRows(4);
		bs.buildBuffer(SQL);
		bs.first();
		bs.previous();
		assertEquals(0, bs.recno());
		assertTrue(bs.bof());
		assertTrue(bs.go(4));
		assertEquals(5, bs.getField("id").getValue());
		bs.previous();
		assertEquals(4, bs.getField("id").getValue());
		bs.last();
		assertEquals(6, bs.getField("id").getValue());
	}

	/** Slips 49 (count derived when none is given) and 50 (locate past page 1). */
	@Test
	void derivesTheCountAndLocatesOnLaterPages() throws Exception {
		bs.setCachedRows(4);
		bs.buildBuffer(SQL, (String) null);
		assertEquals(6, bs.reccount());
		DBConnection conn = DBConnection.getConnection(TestDatabase.appName());
		try {
			bs.buildBuffer(conn, SQL, (String) null);
			assertEquals(6, bs.reccount());
		} finally {
			conn.freeConnection();
		}
		bs.go(5);
		assertTrue(bs.locate("name", "Açúcar Cristal"));
		assertEquals(4, bs.recno());
		assertTrue(bs.locate("id", 6L));
		assertEquals(5, bs.recno());
		assertFalse(bs.locate("id", 1));
		// The count finds FROM and ORDER after a line break too
		bs.buildBuffer("SELECT id, name\nFROM item\nORDER BY id");
		assertEquals(6, bs.reccount());
	}

	/** Fields by row and name, formatted, and set from pt-BR text; slip 31 (getFieldDefs). */
	@Test
	void readsAndWritesFields() throws Exception {
		bs.buildBuffer(SQL);
		assertEquals("Chave de Fenda", bs.getField(1, "name").getValue());
		bs.setFormat("born", "dd/MM/yyyy");
		assertEquals("06/01/2024", bs.getFormattedField(1, "born").getValue());
		bs.setField(1, "price", "1.234,5");
		bs.setField(1, "born", "31/12/2023");
		bs.setField(1, "id", "22");
		// A date not in dd/MM/yyyy is refused and the column keeps its value
		assertThrows(IllegalArgumentException.class, () -> bs.setField(1, "born", "2023-12-31"));
		assertEquals(1234.5, bs.getField(1, "price").getValue());
		assertEquals(22, bs.getField(1, "id").getValue());
		assertEquals("31/12/2023", bs.getFormattedField(1, "born").getValue());
		assertEquals(FieldDef.DOUBLE, bs.getFieldDefs().get(bs.getFieldDefs().getFieldIndex("price")).getFieldType());
	}

	@Test
	void retrievesByCriteriaOfItsTable() throws Exception {
		bs.setCachedRows(3);
		bs.buildBuffer(SQL);
		DBConnection conn = DBConnection.getConnection(TestDatabase.appName());
		try {
			bs.retrieve(conn, "price > ? AND category_id = ?", new PreparedStatementParms(10, 1));
			assertEquals(3, bs.reccount());
			assertEquals(List.of(1, 2, 3), walk(bs, "id"));
			bs.retrieve(conn, "qty = 0");
			assertEquals(List.of("Café Torrado"), walk(bs, "name"));
		} finally {
			conn.freeConnection();
		}
	}

	/** Job 43: update writes a change, a delete and inserts, then recounts rows and pages and reloads the page. */
	@Test
	void updateSavesThenRecountsAndReloads() throws Exception {
		bs.setCachedRows(3);
		bs.buildBuffer(SQL);
		DBConnection conn = DBConnection.getConnection(TestDatabase.appName());
		try {
			bs.setField(1, "name", "Chave Philips");
			bs.go(0);
			bs.deleteRow();
			for (String name : new String[] { "Prego", "Parafuso" })
				bs.setAny(bs.insertRow(), "name", name);
			bs.update(conn, true);
			assertEquals(7, bs.reccount());
			assertEquals(3, bs.getCachedPageCount());
			assertEquals("Chave Philips", bs.getField(0, "name").getValue());
			bs.last();
			assertEquals("Parafuso", bs.getField("name").getValue());
		} finally {
			conn.freeConnection();
			TestDatabase.resetData();
		}
	}

}
