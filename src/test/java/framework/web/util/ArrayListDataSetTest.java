/*
 * Tests the DataSet cursor of ArrayListDataSet and StringArrayDataSet. Rows are appended or given
 * as string arrays, with values adapted to field types; they are then sorted, located, moved to
 * and deleted. walk moves from first to eof reading one field, stopping after 10 rows so a cursor
 * that never reaches eof cannot hang a test.
 */
package framework.web.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArrayListDataSetTest {

	private static List<Object> walk(DataSet ds, String field) throws Exception {
		List<Object> values = new ArrayList<>();
		ds.first();
		for (int guard = 0; !ds.eof() && guard < 10; guard++) {
			values.add(ds.getField(field).getValue());
			ds.next();
		}
		return values;
	}

	/** Job 44; slips 53 (FieldDefs.add(index, def)), 54 (go(size)) and 55 (binary search after sort). */
	@Test
	void appendsAdaptsSortsFindsAndDeletes() throws Exception {
		ArrayListDataSet ds = new ArrayListDataSet();
		ds.getFieldDefs().add(new FieldDef("name", 40, FieldDef.STRING));
		ds.getFieldDefs().add(new FieldDef("born", 0, FieldDef.DATE));
		// Adding at index 1 inserts age between name and born, so the field order is name, age,
		// born.
		ds.getFieldDefs().add(1, new FieldDef("age", 0, FieldDef.INTEGER));
		// Values arrive as text, long or int and are converted to each field's type: "31" becomes
		// int 31, and born takes both ISO and day/month/year text.
		Object[][] rows = { { "Carla", "31", "1993-02-01" }, { "ana", 25L, "01/03/1999" }, { "Bruno", 31, null } };
		for (Object[] row : rows) {
			ds.append();
			ds.setFieldValue("name", row[0]);
			ds.setFieldValue("age", row[1]);
			ds.setFieldValue("born", row[2]);
		}
		assertEquals(31, ds.getField(0, "age").getValue());
		assertEquals(Date.valueOf("1999-03-01"), ds.getField(1, "born").getValue());
		// indexOf matches several ;-separated fields, converting "25" as needed, and finds ana at
		// row 1.
		assertEquals(1, ds.indexOf("name;age", new Object[] { "ana", "25" }));

		// Sorting by age then name puts ana (25) first, then the two 31s with Bruno before Carla.
		ds.sort("age;name");
		assertEquals(List.of("ana", "Bruno", "Carla"), walk(ds, "name"));
		// locate matches names ignoring case and moves the cursor, so recno gives the match's
		// sorted position.
		assertTrue(ds.locate("age;name", new Object[] { 31, "carla" }));
		assertEquals(2, ds.recno());
		assertTrue(ds.locate("age;name", new Object[] { 25, "ANA" }));
		assertEquals(0, ds.recno());
		assertFalse(ds.locate("age;name", new Object[] { 40, "ana" }));

		// go(3) on three rows is out of range and returns false; go(1) then delete removes Bruno.
		assertFalse(ds.go(3));
		ds.go(1);
		ds.delete();
		assertEquals(List.of("ana", "Carla"), walk(ds, "name"));
	}

	/** Job 44; slip 57 (a null row). */
	@Test
	void stringArrayNamesColumnsByPositionAndSkipsNullRows() throws Exception {
		// The null row is skipped, and fields are named by position, so field "1" is each row's
		// second string.
		StringArrayDataSet ds = new StringArrayDataSet(new String[][] { { "1", "um" }, null, { "2", "dois" } });
		assertEquals(0, ds.recno());
		assertEquals(List.of("um", "dois"), walk(ds, "1"));
	}

	/** Job 44: a cell without a value sorts first, and the sorted rows are found. */
	@Test
	void sortsEmptyCellsFirst() throws Exception {
		StringArrayDataSet ds = new StringArrayDataSet(new String[][] { { "a" }, { null }, { "c" }, { "b" } });
		// The null cell sorts first, so a lands at index 1, where locate finds it.
		ds.sort("0");
		assertEquals(Arrays.asList(null, "a", "b", "c"), walk(ds, "0"));
		assertTrue(ds.locate("0", "a"));
		assertEquals(1, ds.recno());
	}

}
