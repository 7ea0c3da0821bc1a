/*
 * Checks a DataSet view over a DataStore loaded from the test database. Field types come from the
 * query's columns. Text with dotted thousands, comma decimals and day/month/year dates is parsed
 * into typed values that land in the store itself. locate moves the view's cursor, and append and
 * delete adjust count and position.
 */
package framework.web.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.Test;

import com.mirario.sql.DataStore;

import testsupport.TestDatabase;

class DataStoreDataSetTest {

	/** Job 45; slip 56 (locate on the datastore's row instead of its own); text that does not parse is refused. */
	@Test
	void viewsALoadedDataStore() throws Exception {
		// appName() also creates and fills the item table once per run, so it must run before the
		// query.
		DataStore store = new DataStore(TestDatabase.appName(), null);
		store.buildBuffer("SELECT id, name, price, code, born FROM item ORDER BY id");
		DataStoreDataSet ds = new DataStoreDataSet(store);
		assertEquals(FieldDef.LONG, ds.getFieldDefs().get(ds.getFieldIndex("code")).getFieldType());
		assertEquals(0, ds.recno());

		ds.setField(1, "price", "1.234,5");
		ds.setField(1, "code", "77");
		ds.setField(1, "born", "31/12/2023");
		ds.setField(1, "name", "Chave");
		// setField writes by row index without moving the cursor, so go(1) is needed before
		// getField reads row 1.
		ds.go(1);
		// An ISO date is refused because only day/month/year text parses.
		assertThrows(DataSetException.class, () -> ds.setField(1, "born", "2023-12-31"));
		assertThrows(RuntimeException.class, () -> ds.getField("code").setValue("sete"));
		assertEquals(1234.5, ds.getField("price").getValue());
		assertEquals(77L, ds.getField("code").getValue());
		assertEquals(Date.valueOf("2023-12-31"), ds.getField("born").getValue());
		assertEquals("Chave", store.getAny(1, "name"));

		ds.go(2);
		assertTrue(ds.locate("id", 1));
		assertEquals(1, ds.getField("id").getValue());
		assertTrue(ds.locate("name", "Café Torrado"));
		// recno is zero-based: the sixth item by id is row 5.
		assertEquals(5, ds.recno());
		assertFalse(ds.locate("name", "Nada"));

		ds.appendRow();
		assertEquals(6, ds.recno());
		assertEquals(7, ds.reccount());
		ds.deleteRow();
		assertEquals(6, ds.reccount());
		// Deleting the appended row puts the cursor back on the last row, 5, where eof already
		// reports true.
		assertEquals(5, ds.recno());
		assertTrue(ds.eof());
	}

}
