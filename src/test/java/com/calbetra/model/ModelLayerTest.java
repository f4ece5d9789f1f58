/*
 * Tests that load one model definition per class and check it against a fresh data model per test.
 * The tests cover three things: value updates reject bad input with a message key, the "children"
 * table keeps its row rules, and node lookup by id. Field types must be registered before the
 * model is read, and the static model is shared while the data is rebuilt for every test.
 */
package com.calbetra.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.DefaultDataModel;
import com.calbetra.field.FieldTypeRegistry;
import com.calbetra.field.PrimaryFieldTypes;
import com.calbetra.field.SecondaryFieldTypes;
import com.calbetra.model.xml.ModelDef;

class ModelLayerTest {

	/**
	 * Loaded once in load() and reused by every test.
	 */
	private static ModelDef model;
	private DataModel data;

	@BeforeAll
	static void load() {
		// Both registries are filled before ModelDef.load reads model.xml.
		FieldTypeRegistry.register(PrimaryFieldTypes.getInstance());
		FieldTypeRegistry.register(SecondaryFieldTypes.getInstance());
		model = ModelDef.load(ModelLayerTest.class.getResourceAsStream("/versions/2026/model.xml"));
	}

	@BeforeEach
	void newDocument() {
		data = new DefaultDataModel();
		// Seeds the new document with the model's initial values, so no test sees another's edits.
		model.initializeValueBase(data);
	}

	private ModelEntry field(String id) {
		// Unchecked cast: an id naming a node of another kind fails with ClassCastException.
		return (ModelEntry) model.getNode(id, false);
	}

	private ListModel children() {
		return (ListModel) model.getNode("children", false);
	}

	/**
	 * Each call gets its own collector and applies the value as a USER change; validation errors
	 * propagate to the caller.
	 */
	private Object set(String id, DataPath path, Object value) throws Exception {
		ChangeCollector c = new ChangeCollector();
		field(id).updateValue(data, path, value, c, ModelEntry.Origin.USER);
		return c;
	}

	@Test
	void constraintViolationsCarryTheModelsKey() {
		// Each case pairs one bad input with its expected key: a negative salary, a non-digit in
		// an integer, a 41-character name, a short AHV number, an unlisted civil status and 31
		// February.
		assertEquals("constraint.min", assertThrows(ConstraintsException.class, () -> set("salary", DataPath.GLOBAL, -1)).getMessageKey());
		assertEquals("format.integer", assertThrows(ConstraintsException.class, () -> set("salary", DataPath.GLOBAL, "12a")).getMessageKey());
		assertEquals("constraint.length",
				assertThrows(ConstraintsException.class, () -> set("name", DataPath.GLOBAL, "x".repeat(41))).getMessageKey());
		assertEquals("constraint.pattern.AHV13",
				assertThrows(ConstraintsException.class, () -> set("ahvNumber", DataPath.GLOBAL, "123")).getMessageKey());
		assertEquals("constraint.enum",
				assertThrows(ConstraintsException.class, () -> set("civilStatus", DataPath.GLOBAL, "widowed")).getMessageKey());
		assertEquals("format.date", assertThrows(ConstraintsException.class, () -> set("birthDate", DataPath.GLOBAL, "31.02.1980")).getMessageKey());
	}

	@Test
	void tableRowsFollowTheirRules() throws Exception {
		ListModel table = children();
		ChangeCollector c = new ChangeCollector();
		table.appendRow(data, DataPath.GLOBAL, c);
		table.appendRow(data, DataPath.GLOBAL, c);
		table.insertRow(data, DataPath.GLOBAL, 0, c);
		// Copies the row paths so later moves and deletes don't change this snapshot.
		List<DataPath> rows = new ArrayList<>(table.getListContainer(data, DataPath.GLOBAL).getRows());
		// With three rows the table accepts neither an insert nor an append.
		assertFalse(table.canInsertRow(data, DataPath.GLOBAL, 0));
		assertThrows(ContextException.class, () -> table.appendRow(data, DataPath.GLOBAL, new ChangeCollector()));

		set("childName", rows.get(0), "Anna");
		// Anna's row moves from index 0 to 2, which indexOf then confirms.
		table.moveRow(data, DataPath.GLOBAL, 0, 2, c);
		assertEquals(2, table.indexOf(data, DataPath.GLOBAL, rows.get(0)));
		assertTrue(table.rowHasContent(data, rows.get(0)));

		// Only Anna's row has content, so one row remains; deleting it leaves nothing to delete
		// and its path without a container.
		table.deleteEmptyRows(data, DataPath.GLOBAL, c);
		assertEquals(1, table.getListContainer(data, DataPath.GLOBAL).size());
		table.deleteRow(data, DataPath.GLOBAL, 0, c);
		assertFalse(table.canDeleteRow(data, DataPath.GLOBAL, 0));
		assertThrows(ContainerException.class, () -> table.getListContainer(data, rows.get(0)));
	}

	@Test
	void readingAFieldOutsideItsLevelHasNoContainer() {
		// childIncome is read at the global level instead of a row, so no container exists there.
		assertThrows(ContainerException.class, () -> field("childIncome").getValueContainer(data, DataPath.GLOBAL));
		assertNull(model.getNode("unknown", true));
		assertInstanceOf(ListModel.class, model.getNode("children", true));
	}
}
