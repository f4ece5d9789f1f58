package com.calbetra.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.DefaultDataModel;
import com.calbetra.execution.ExecutionLog;
import com.calbetra.expression.IllegalReferenceException;
import com.calbetra.expression.ParseError;
import com.calbetra.field.FieldTypeRegistry;
import com.calbetra.field.PrimaryFieldTypes;
import com.calbetra.field.SecondaryFieldTypes;
import com.calbetra.model.constraints.DateConstraints;
import com.calbetra.model.constraints.FloatConstraints;
import com.calbetra.model.constraints.IntegerConstraints;
import com.calbetra.model.constraints.TextConstraints;
import com.calbetra.model.enumeration.EnumEntry;
import com.calbetra.model.xml.ModelDef;

class ModelLayerTest {

	private static ModelDef model;
	private DataModel data;

	@BeforeAll
	static void load() {
		FieldTypeRegistry.register(PrimaryFieldTypes.getInstance());
		FieldTypeRegistry.register(SecondaryFieldTypes.getInstance());
		model = ModelDef.load(ModelLayerTest.class.getResourceAsStream("/versions/2026/model.xml"));
	}

	@BeforeEach
	void newDocument() {
		data = new DefaultDataModel();
		model.initializeValueBase(data);
	}

	private ModelEntry field(String id) {
		return (ModelEntry) model.getNode(id, false);
	}

	private ListModel children() {
		return (ListModel) model.getNode("children", false);
	}

	private Object set(String id, DataPath path, Object value) throws Exception {
		ChangeCollector c = new ChangeCollector();
		field(id).updateValue(data, path, value, c, ModelEntry.Origin.USER);
		return c;
	}

	@Test
	void newDocumentGetsDefaultsVersionAndInitialActions() throws Exception {
		assertEquals(2, data.getVersion());
		assertEquals("single", field("civilStatus").getValue(data, DataPath.GLOBAL));
		model.runInitialActions(data, new ExecutionLog(), Locale.GERMAN);
		assertEquals(2026L, field("taxYear").getValue(data, DataPath.GLOBAL));
		assertFalse(model.wasPreviousYearDataImported(data));
	}

	@Test
	void valueIsConvertedStoredAndReadBack() throws Exception {
		set("salary", DataPath.GLOBAL, "85000");
		assertEquals(85000L, field("salary").getValue(data, DataPath.GLOBAL));
		set("birthDate", DataPath.GLOBAL, "17.05.1980");
		assertEquals(new GregorianCalendar(1980, 4, 17), field("birthDate").getValue(data, DataPath.GLOBAL));
	}

	@Test
	void constraintViolationsCarryTheModelsKey() {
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
	void calculatedFieldFollowsItsInputsUntilOverridden() throws Exception {
		set("salary", DataPath.GLOBAL, 1000);
		set("otherIncome", DataPath.GLOBAL, 0.6);
		DataPath child = data.insertRow(DataPath.GLOBAL, "children", 0);
		ChangeCollector changes = (ChangeCollector) set("childIncome", child, 100);
		assertEquals(1101L, field("totalIncome").getValue(data, DataPath.GLOBAL));
		assertTrue(changes.getChanged().contains(new DataItemKey(DataPath.GLOBAL, "totalIncome")));
		assertFalse(field("totalIncome").isOverridden(data, DataPath.GLOBAL));
		set("totalIncome", DataPath.GLOBAL, 5000);
		assertTrue(field("totalIncome").isOverridden(data, DataPath.GLOBAL));
		assertEquals(5000L, field("totalIncome").getValue(data, DataPath.GLOBAL));
	}

	@Test
	void fieldEnabledByAnother() throws Exception {
		ModelEntry spouse = field("spouseName");
		assertFalse(spouse.isEnabled(data, DataPath.GLOBAL));
		ChangeCollector changes = (ChangeCollector) set("civilStatus", DataPath.GLOBAL, "married");
		assertTrue(spouse.isEnabled(data, DataPath.GLOBAL));
		assertTrue(spouse.isFocusRequired(data, DataPath.GLOBAL));
		assertTrue(changes.getChanged().contains(new DataItemKey(DataPath.GLOBAL, "spouseName")));
	}

	@Test
	void tableRowsFollowTheirRules() throws Exception {
		ListModel table = children();
		ChangeCollector c = new ChangeCollector();
		table.appendRow(data, DataPath.GLOBAL, c);
		table.appendRow(data, DataPath.GLOBAL, c);
		table.insertRow(data, DataPath.GLOBAL, 0, c);
		List<DataPath> rows = new ArrayList<>(table.getListContainer(data, DataPath.GLOBAL).getRows());
		assertFalse(table.canInsertRow(data, DataPath.GLOBAL, 0));
		assertThrows(ContextException.class, () -> table.appendRow(data, DataPath.GLOBAL, new ChangeCollector()));

		set("childName", rows.get(0), "Anna");
		table.moveRow(data, DataPath.GLOBAL, 0, 2, c);
		assertEquals(2, table.indexOf(data, DataPath.GLOBAL, rows.get(0)));
		assertTrue(table.rowHasContent(data, rows.get(0)));

		table.deleteEmptyRows(data, DataPath.GLOBAL, c);
		assertEquals(1, table.getListContainer(data, DataPath.GLOBAL).size());
		table.deleteRow(data, DataPath.GLOBAL, 0, c);
		assertFalse(table.canDeleteRow(data, DataPath.GLOBAL, 0));
		assertThrows(ContainerException.class, () -> table.getListContainer(data, rows.get(0)));
	}

	@Test
	void deleteRowActionDeletesTheRowItRunsIn() throws Exception {
		DataPath row = data.insertRow(DataPath.GLOBAL, "children", 0);
		children().getDeleteRowAction().execute(model, data, row, new ChangeCollector(), Locale.GERMAN);
		assertEquals(0, data.getList(DataPath.GLOBAL, "children").size());
	}

	@Test
	void constraintsOfEachValueType() throws Exception {
		IntegerConstraints salary = (IntegerConstraints) field("salary").getConstraints(data, DataPath.GLOBAL);
		assertEquals(0L, salary.getMinValue(data, DataPath.GLOBAL));
		assertTrue(salary.isGroupingUsed());
		FloatConstraints other = (FloatConstraints) field("otherIncome").getConstraints(data, DataPath.GLOBAL);
		assertEquals(2, other.getMaxFractions());
		DateConstraints birth = (DateConstraints) field("birthDate").getConstraints(data, DataPath.GLOBAL);
		assertEquals(1980, birth.getDefaultYear());
		TextConstraints ahv = (TextConstraints) field("ahvNumber").getConstraints(data, DataPath.GLOBAL);
		assertEquals(TextConstraints.StandardPattern.AHV13, ahv.getStandardPattern());
		assertEquals(DataModel.ValueType.TEXT, field("remarks").getConstraints(data, DataPath.GLOBAL).getValueType());
	}

	@Test
	void choicesDependOnTheDocument() throws Exception {
		TextConstraints status = (TextConstraints) field("civilStatus").getConstraints(data, DataPath.GLOBAL);
		assertTrue(status.isValueRestrictedToEnum());
		assertEquals(3, status.getEnumEntries(data, DataPath.GLOBAL, false).size());
		assertEquals(4, status.getEnumEntries(data, DataPath.GLOBAL, true).size());
		set("civilStatus", DataPath.GLOBAL, "married");
		List<EnumEntry> entries = status.getEnumEntries(data, DataPath.GLOBAL, false);
		assertEquals("widowed", entries.get(3).getValue());
		assertTrue(entries.get(1).isFavorite());
	}

	@Test
	void contextOperations() throws Exception {
		DataPath first = data.insertRow(DataPath.GLOBAL, "children", 0);
		data.insertRow(DataPath.GLOBAL, "children", 1);
		assertEquals(first, model.getValueContext(data, DataPath.GLOBAL, "children[0]"));
		assertEquals(DataPath.GLOBAL, model.getValueContext(data, first, ".."));
		assertThrows(ContextException.class, () -> model.getValueContext(data, DataPath.GLOBAL, "children[5]"));
		assertThrows(ContextException.class, () -> model.getValueContext(data, DataPath.GLOBAL, ".."));
		assertThrows(IllegalReferenceException.class, () -> model.getValueContext(data, DataPath.GLOBAL, "pets[0]"));
		assertThrows(ParseError.class, () -> model.getValueContext(data, DataPath.GLOBAL, "children(0)"));
	}

	@Test
	void readingAFieldOutsideItsLevelHasNoContainer() {
		assertThrows(ContainerException.class, () -> field("childIncome").getValueContainer(data, DataPath.GLOBAL));
		assertNull(model.getNode("unknown", true));
		assertInstanceOf(ListModel.class, model.getNode("children", true));
	}
}
