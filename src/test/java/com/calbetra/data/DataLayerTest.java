/*
 * Checks three rules of the data layer. The stream handler refuses input that is not a document of
 * the expected model. Deleting a row drops everything under it. Paths compare, cover and match by
 * their table ids and row indexes. Each test builds its own DefaultDataModel, so the tests share
 * no state.
 */
package com.calbetra.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.junit.jupiter.api.Test;

import com.calbetra.fk.impl.serialization.ModelStreamHandler;

class DataLayerTest {

	@Test
	void streamThatIsNoDocumentOrOfAnotherModelGivesFalse() throws Exception {
		DefaultDataModel model = new DefaultDataModel();
		// read reports a refusal by returning false instead of throwing, both for text that is no
		// document and for a document whose format field differs.
		assertFalse(new ModelStreamHandler().read(model, stream("not a document"), null));
		assertFalse(new ModelStreamHandler().read(model, stream("{\"format\":\"other\"}"), null));

		// The document written here carries this id, so reading it back with a different value as
		// the third argument gives false.
		model.setId("2025");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ModelStreamHandler().write(model, out);
		assertFalse(new ModelStreamHandler().read(new DefaultDataModel(), new ByteArrayInputStream(out.toByteArray()),
				"2026".toCharArray()));
	}

	@Test
	void deletingARowDropsItsValuesAndNestedRows() throws Exception {
		DefaultDataModel model = new DefaultDataModel();
		DataPath child = model.insertRow(DataPath.GLOBAL, "children", 0);
		DataPath income = model.insertRow(child, "incomes", 0);
		model.setValue(income, "amount", 10L);
		// Deleting the only child row also removes the incomes row nested in it. No key is left,
		// and reading through the stale path throws GroupException.
		model.deleteRow(DataPath.GLOBAL, "children", 0);
		assertFalse(model.contains(income));
		assertTrue(model.getKeys(false).isEmpty());
		assertThrows(GroupException.class, () -> model.getValue(income, "amount"));
	}

	@Test
	void pathRules() {
		// The same path comes from JSON and from with calls in the other order, with a long index.
		// Equality therefore ignores both the order of the calls and the index type. covers holds
		// only from the shorter path to the longer one, and a JSON array is refused.
		DataPath row = new DataPathImpl("{\"children\": 1, \"incomes\": 2}");
		assertEquals("{\"children\":1,\"incomes\":2}", row.getPath());
		assertEquals(row, DataPath.GLOBAL.with("incomes", 2L).with("children", 1));
		assertEquals(DataPath.GLOBAL, new DataPathImpl("{}"));
		assertEquals(DataPath.GLOBAL.with("children", 1), row.without("incomes"));
		assertTrue(DataPath.GLOBAL.covers(row));
		assertTrue(row.without("incomes").covers(row));
		assertFalse(row.covers(row.without("incomes")));
		assertNotEquals(row, row.with("incomes", 3));
		assertTrue(row.matches("incomes"));
		assertFalse(row.without("incomes").matches("incomes"));
		assertThrows(JSONException.class, () -> new DataPathImpl("[1]"));
	}

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
