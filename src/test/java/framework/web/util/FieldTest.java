/*
 * Checks Field's conversions. Numeric text parses, a double truncates (3.9 gives 3), and null or
 * empty input becomes 0 or an empty string. asDate returns a java.sql.Date but null for a plain
 * java.util.Date. The second test converts a field read from an ArrayListDataSet.
 */
package framework.web.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class FieldTest {

	/** Job 46: conversions of a plain Field. */
	@Test
	void convertsItsValue() {
		assertEquals(12, new Field("n", "12").asInt());
		assertEquals(3, new Field("n", 3.9).asInt());
		assertEquals(0, new Field("n", null).asInt());
		assertEquals(2.5, new Field("n", "2.5").asDouble());
		assertEquals(0L, new Field("n", "").asLong());
		assertEquals("", new Field("n", null).asString());
		assertEquals(Date.valueOf("2024-01-05"), new Field("d", Date.valueOf("2024-01-05")).asDate());
		assertNull(new Field("d", new java.util.Date()).asDate());
	}

	/** Slip 52: a DataSet's field reads its value through getValue(). */
	@Test
	void convertsTheValueOfADataSetField() throws Exception {
		ArrayListDataSet ds = new ArrayListDataSet();
		ds.getFieldDefs().add(new FieldDef("qty", 0, FieldDef.INTEGER));
		// append() adds the row that setFieldValue then fills.
		ds.append();
		ds.setFieldValue("qty", 7);
		Field f = ds.getField("qty");
		assertEquals("7", f.asString());
		assertEquals(7.0, f.asDouble());
		assertEquals(7L, f.asLong());
	}

}
