/*
 * Exercises the sample version's fields, field types, table rows, input filters, texts, help,
 * titles, form structure and dialogs menu through the kernel's FormMessages and a FormSession,
 * both taken from Kernel as instance fields. The helpers turn a field id into an Input by looking
 * it up in a context, the root context by default, and evaluating it, and childNamed appends a row
 * to the children table and names it. Each test builds on state it sets up itself, such as a
 * salary or a child row. JUnit by default creates a new instance for each test method, so both
 * fields are read again from Kernel before every test.
 */
package com.calbetra.fk.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

import com.calbetra.core.VersionModel;
import com.calbetra.dialogsmenu.jaxb.DialogsMenuNode;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.controller.state.view.View;
import com.calbetra.fk.api.data.Attribute;
import com.calbetra.fk.api.data.CalendarRange;
import com.calbetra.fk.api.data.ChoiceField;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.DecimalRange;
import com.calbetra.fk.api.data.Indexed;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.data.LongRange;
import com.calbetra.fk.api.data.Selectable;
import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.api.data.descriptor.RangeDescriptor;
import com.calbetra.fk.api.description.CompositeDescription;
import com.calbetra.fk.api.description.Describable;
import com.calbetra.fk.api.description.Description;
import com.calbetra.fk.api.description.LocalizedDescription;
import com.calbetra.fk.api.fieldkey.FieldKey;
import com.calbetra.fk.api.fieldkey.FieldRef;
import com.calbetra.fk.api.filter.FilterFactory;
import com.calbetra.fk.api.filter.FilterTextFormatter;
import com.calbetra.fk.api.model.Form;
import com.calbetra.fk.api.model.Grid;
import com.calbetra.fk.api.model.Section;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.dialogmenu.DialogsMenu;
import com.calbetra.fk.impl.format.NsinFormatter;
import com.calbetra.fk.impl.model.MetaModelImpl;

/**
 * Jobs J10-J18: fields, field types, table rows, input filters, texts, help, titles, the form
 * structure and the dialogs menu of the sample version, reached as the application reaches them.
 */
class FieldAndTextJobsTest {

	private static final Locale EN = Locale.ENGLISH;

	/**
	 * Every test reads texts through kernel and changes values through session; the two are
	 * initialized together when the instance is created.
	 */
	private final FormMessages kernel = Kernel.get();
	private final FormSession session = Kernel.session();

	/**
	 * Looks up the item with this id in the given context and evaluates it; the cast holds only
	 * for ids that name input fields, and any other item fails with a ClassCastException.
	 */
	private Input field(String id, Context context) throws InvalidContextException {
		return (Input) session.evaluate(session.lookup(id, context));
	}

	/**
	 * Uses the root context, for fields that are not inside a table row.
	 */
	private Input field(String id) throws InvalidContextException {
		return field(id, session.getRoot());
	}

	/**
	 * Evaluates the children table in the root context; the returned ItemSet is what appends,
	 * inserts, moves and deletes rows.
	 */
	private ItemSet children() throws InvalidContextException {
		return (ItemSet) session.evaluate(session.lookup("children", session.getRoot()));
	}

	/**
	 * getItems appends one row, so the new row is the last one, at size() - 1; formStructure
	 * relies on this when the second named child is found at index 1.
	 */
	private Context childNamed(String name) throws Exception {
		ItemSet children = children();
		children.getItems();
		Context row = children.getContextAt(children.size() - 1);
		field("childName", row).evaluate(name);
		return row;
	}

	/** J10: a value written through the Input is read back, and the changed items are returned. */
	@Test
	void fieldValueIsWrittenAndReadBack() throws Exception {
		// The text "85000" is parsed, so the value read back is the Long 85000, not the string.
		Input salary = field("salary");
		List<Item> changed = salary.evaluate("85000").getItems();
		assertEquals(85000L, salary.getValue());
		// The returned items include totalIncome, the calculated field that depends on salary, so
		// callers learn which other fields changed.
		assertTrue(changed.contains(session.lookup("totalIncome", session.getRoot())));
		salary.reset();
		assertNull(salary.getValue());
	}

	/** J10: constraints, calculated fields and enabled state as the Input reports them. */
	@Test
	void fieldRulesThroughTheInput() throws Exception {
		// -1 is below the salary minimum of 0 (see fieldTypeOfEachValueType), so it fails as an
		// error-level constraint, not as a format problem.
		ValidationException e = assertThrows(ValidationException.class, () -> field("salary").evaluate(-1));
		assertEquals("constraint.min", e.getMessageKey());
		assertEquals(AlertLevel.ERROR, e.getType());
		// 12.5 is rejected by the integer format of taxYear before any range check.
		assertEquals("format.integer", assertThrows(ValidationException.class, () -> field("taxYear").evaluate(12.5)).getMessageKey());

		field("salary").evaluate(1000);
		Input total = field("totalIncome");
		// After salary is set to 1000 the calculated total is 1000, read-only and not optional.
		assertEquals(List.of(1000L, true, false), List.of(total.getValue(), total.isReadOnly(), total.isOptional()));
		// Writing a value into the calculated field itself makes it report optional.
		total.evaluate(5000);
		assertTrue(total.isOptional());

		Input spouse = field("spouseName");
		// Before any civil status is chosen, spouseName is neither hidden, required nor read-only;
		// choosing "married" turns all three flags on.
		assertEquals(List.of(false, false, false), List.of(spouse.isHidden(), spouse.isRequired(), spouse.isReadOnly()));
		field("civilStatus").evaluate("married");
		assertEquals(List.of(true, true, true), List.of(spouse.isHidden(), spouse.isRequired(), spouse.isReadOnly()));
	}

	/** J11: each value type gives its field type, with the descriptor from the constraints. */
	@Test
	void fieldTypeOfEachValueType() throws Exception {
		// A yes/no field gives an Indexed type, while the numeric, date and text fields below give
		// range or choice types.
		assertInstanceOf(Indexed.class, field("da1Exists").getType());
		LongRange salary = (LongRange) field("salary").getType();
		assertEquals(0L, salary.getMinimum());
		assertTrue(salary.getLongDescriptor().isEnabled());
		RangeDescriptor other = ((DecimalRange) field("otherIncome").getType()).getDecimalDescriptor();
		// Both the minimum and the maximum of the decimal descriptor of otherIncome are 2.
		assertEquals(List.of(2, 2), List.of(other.getMinValue(), other.getMaxValue()));
		CalendarRange birth = (CalendarRange) field("birthDate").getType();
		assertEquals(List.of(1980, 30), List.of(birth.getMinField(), birth.getMaxField()));
		assertEquals(500, ((ChoiceField) field("remarks").getType()).getMaxCount());
		// The maximum of 40 characters for name is what makes the name filter in
		// inputFilterForEachFieldType reject a 41st character.
		assertEquals(40, ((Selectable) field("name").getType()).getMaxCount());
	}

	/** J11: the choices of an enumeration field and their texts. */
	@Test
	void choicesOfAnEnumerationField() throws Exception {
		Selectable status = (Selectable) field("civilStatus").getType();
		assertEquals(List.of("civilStatus", true, "Single"), List.of(status.getCaption(), status.isMultiple(), status.formatLabel(EN)));
		// Passing false gives the three choices; the no-argument call below gives four, and that
		// fourth entry is not required.
		List<Attribute> choices = status.getAttributes(false);
		assertEquals(3, choices.size());
		Attribute married = choices.get(1);
		assertEquals(List.of("married", "enum.civilStatus.married", true), List.of(married.getLabel(), married.getKey(), married.isEditable()));
		// The message for the enumeration "civilStatus" and the married choice puts a number
		// before the label; an unknown enumeration name gives an empty string instead of an
		// exception.
		assertEquals("2 Married", kernel.formatMessage(EN, "civilStatus", married));
		assertEquals("", kernel.formatMessage(EN, "noSuchEnumeration", married));
		assertEquals(4, status.getAttributes().size());
		assertFalse(status.getAttributes().get(3).isRequired());
	}

	/** J12: rows are inserted, appended, moved and deleted through the table's ItemSet. */
	@Test
	void tableRowsAreManaged() throws Exception {
		ItemSet children = children();
		// Two appends and then the insert at index 0 through getItemsAt leave three rows;
		// getItemsAt also returns the changed items, which include the table item.
		children.getItems();
		children.getItems();
		assertTrue(children.isEnabledAt(0));
		assertTrue(children.getItemsAt(0).contains(session.lookup("children", session.getRoot())));
		assertEquals(3, children.size());
		Context first = children.getContextAt(0);
		field("childName", first).evaluate("Anna");
		assertEquals(List.of(true, true), List.of(children.supports(first), children.isRangeValid(0, 2)));
		// Moving the range from row 0 to row 2 moves the row named Anna, so its index becomes 2
		// afterwards.
		children.getRange(0, 2);
		assertEquals(List.of(2, true), List.of(children.indexOf(first), children.containsContext(first)));
		// After getChildren one row is left, and after getChildrenAt(0) none is left and the
		// context of Anna's row is no longer contained.
		children.getChildren();
		assertEquals(List.of(1, true), List.of(children.size(), children.hasChildrenAt(0)));
		children.getChildrenAt(0);
		assertEquals(List.of(0, false), List.of(children.size(), children.containsContext(first)));
		assertEquals("deleteChild", children.getAction().getName());
	}

	/** J12: the maximum stops inserting and appending; nothing can be deleted below the minimum. */
	@Test
	void tableLimits() throws Exception {
		ItemSet children = children();
		// On the empty table no row can be deleted: hasChildrenAt(0) is false and getChildrenAt(0)
		// throws.
		assertFalse(children.hasChildrenAt(0));
		assertThrows(IndexOutOfBoundsException.class, () -> children.getChildrenAt(0));
		// The third append reaches the maximum of three rows; after that an insert is disabled and
		// returns no items, and a fourth append throws without changing the size.
		children.getItems();
		children.getItems();
		children.getItems();
		assertEquals(List.of(false, List.of()), List.of(children.isEnabledAt(0), children.getItemsAt(0)));
		assertThrows(InvalidContextException.class, () -> children.getItems());
		assertEquals(3, children.size());
	}

	/** J13: the factory gives each field type its filter, reused for the same type and locale. */
	@Test
	void inputFilterForEachFieldType() throws Exception {
		FilterFactory factory = FilterFactory.getInstance();
		Typed ahv = field("ahvNumber").getType();
		FilterTextFormatter filter = factory.createFilter(ahv, EN);
		// The filter takes the current text, the inserted text, the caret position and the length
		// to replace; 13 digits typed into an empty field come back grouped with dots, and a
		// letter at position 4 is refused with null.
		assertEquals("756.1234.5678.90", filter.format("", "7561234567890", 0, 0));
		assertNull(filter.format("756.", "x", 4, 0));
		// A filter is reused for the same type and locale, but a different locale gives a new
		// instance.
		assertSame(filter, factory.reuseOrCreateFilter(filter, ahv, EN));
		assertTrue(filter != factory.reuseOrCreateFilter(filter, ahv, Locale.GERMAN));

		// With German dates, typing "2" after "1" completes the day and appends the separator,
		// giving "12.".
		assertEquals("12.", factory.createFilter(field("birthDate").getType(), Locale.GERMAN).format("1", "2", 1, 0));
		// The text the English date filter builds from "17051980" is accepted by the field, and
		// its year reads back as 1980.
		field("birthDate").evaluate(factory.createFilter(field("birthDate").getType(), EN).format("", "17051980", 0, 0));
		assertEquals(1980, ((Calendar) field("birthDate").getValue()).get(Calendar.YEAR));
		// The salary filter keeps a typed plus sign, giving "1+2".
		assertEquals("1+2", factory.createFilter(field("salary").getType(), EN).format("1", "+2", 1, 0));
		// 39 characters plus "ab" would make 41, one more than the name maximum of 40, so the
		// insert is refused with null.
		assertNull(factory.createFilter(field("name").getType(), EN).format("x".repeat(39), "ab", 39, 0));

		Typed bool = field("da1Exists").getType();
		// The factory has no filter for the yes/no type, and asking for one, or for a null type,
		// throws IllegalArgumentException.
		assertFalse(factory.supports(bool));
		assertThrows(IllegalArgumentException.class, () -> factory.createFilter(bool, EN));
		assertThrows(IllegalArgumentException.class, () -> factory.createFilter(null, EN));
	}

	/** J13: the masks that lay out separators, including a separator typed by the user. */
	@Test
	void masksLayOutTheirSeparators() throws Exception {
		FilterFactory factory = FilterFactory.getInstance();
		FilterTextFormatter uid = factory.createFilter(field("uidNumber").getType(), EN);
		// The lowercase prefix is upper-cased and the hyphen and dots are inserted where the mask
		// puts them.
		assertEquals("CHE-123.456.7", uid.format("", "che1234567", 0, 0));
		// A separator typed at the exact place the mask expects one is kept; a dot typed at
		// position 6, where a digit is due, is refused.
		assertEquals("CHE-123.", uid.format("CHE-123", ".", 7, 0));
		assertEquals("CHE-", uid.format("CHE", "-", 3, 0));
		assertNull(uid.format("CHE-12", ".", 6, 0));
		assertNull(uid.format("", "X", 0, 0));
		assertNull(uid.format("", "CH1162817105", 0, 0));

		// NsinFormatter is built directly on the name field type, not through the factory.
		NsinFormatter nsin = new NsinFormatter(field("name").getType(), EN);
		assertEquals("123 456 789", nsin.format("", "123456789", 0, 0));
		// Replacing one character at position 10 swaps the last digit, 9 for 0; inserting at
		// position 11 with nothing replaced is refused because the mask is full.
		assertEquals("123 456 780", nsin.format("123 456 789", "0", 10, 1));
		assertNull(nsin.format("123 456 789", "0", 11, 0));

		FilterTextFormatter pid = factory.createFilter(field("nestPid").getType(), EN);
		assertEquals("1234-5678", pid.format("", "12345678", 0, 0));
		// The hyphen is accepted whether it comes with the digits or is typed alone after four
		// digits; a ninth digit is refused.
		assertEquals("1234-", pid.format("", "1234-", 0, 0));
		assertEquals("1234-", pid.format("1234", "-", 4, 0));
		assertNull(pid.format("1234-5678", "9", 9, 0));
	}

	/** J14: static texts, formatted messages, labels and location texts of the sample version. */
	@Test
	void textsAndMessages() throws Exception {
		assertEquals("2026", kernel.getName());
		assertEquals("Personal data", kernel.getMessage(EN, "menu.personal"));
		// The two arguments fill the two placeholders of the message in order.
		assertEquals("The salary of 1 and the other income of 2 will be cleared.",
				kernel.formatMessage(EN, "alert.confirmClearIncome.text", 1, 2));
		assertEquals("Salary", kernel.getLabel(EN, field("salary")));
		// The label of a field inside a table row includes the name given to that row.
		assertEquals("Name of the child Anna", kernel.getLabel(EN, field("childName", childNamed("Anna"))));
		assertEquals("Salary", kernel.getTitle(EN, "salary"));
		assertEquals("Income", kernel.buildMessage(EN, "income", session, session.getRoot()));
		assertEquals("Salary and other income", kernel.describe(EN, "income", session, session.getRoot()));
		// With FieldKey.RULES the message is the path from the dialog to the field, joined with "
		// > ".
		assertEquals("Personal data > Name",
				kernel.buildMessage(EN, session, session.lookup("name", session.getRoot()), true, FieldKey.RULES));
	}

	/** J14: a missing key, and a version whose meta model is missing, give what the code documents. */
	@Test
	void missingKeyOrMetaModel() {
		// getMessage wraps an unknown key in exclamation marks, while formatMessage throws for the
		// same key and formatMessageIf returns null.
		assertEquals("!no.such.key!", kernel.getMessage(EN, "no.such.key"));
		assertThrows(MissingResourceException.class, () -> kernel.formatMessage(EN, "no.such.key"));
		assertNull(kernel.formatMessageIf(true, EN, "no.such.key"));
		// No kernel exists for the version "1999".
		assertNull(com.calbetra.fk.api.FunctionalKernel.getKernel("1999"));

		MetaModelImpl missing = new MetaModelImpl("1999");
		// A meta model without resources reports "MetaModel" as the class name and the version as
		// the key of its MissingResourceException.
		MissingResourceException e = assertThrows(MissingResourceException.class, () -> missing.getMessage(EN, "menu.personal"));
		assertEquals(List.of("MetaModel", "1999"), List.of(e.getClassName(), e.getKey()));
		assertThrows(MissingResourceException.class, () -> missing.formatMessage(EN, "menu.personal"));
		assertThrows(MissingResourceException.class, () -> missing.getPrompt("personal", EN));
		assertThrows(MissingResourceException.class, () -> missing.getFallback(EN, "main"));
		// Some lookups on the same meta model throw, while formatMessageIf, getSimple and
		// getGroups return null.
		assertNull(missing.formatMessageIf(true, EN, "menu.personal"));
		assertNull(missing.getSimple(EN, "main"));
		assertNull(missing.getGroups());
	}

	/** J15: help bookmarks, files, titles and destinations by target, model, dialog and form page. */
	@Test
	void helpLookups() {
		// getDefault returns the target id itself when the target has help, and null when it has
		// none, as for remarks.
		assertEquals(List.of("Personal data", "Salary", "Personal data", "Children", "personal"),
				List.of(kernel.getPrompt("personal", EN), kernel.getFooter("salary", EN), kernel.getPlaceholder("personal", EN),
						kernel.getDetailed("children", "child", EN), kernel.getDefault("personal")));
		assertEquals(List.of("help-2026-en.pdf", "Help on the salary", "Help on the personal data", "Help on the children",
				"income.salary", "children.child"),
				List.of(kernel.getSubtitle("salary", EN), kernel.getCaption("salary", EN), kernel.getLegend("personal", EN),
						kernel.getNamed("children", "child", EN), kernel.getTitleText("salary", EN),
						kernel.getLabelled("children", "child", EN)));
		assertTrue(kernel.hasMessage("personal"));
		assertFalse(kernel.hasMessage("remarks"));
		assertNull(kernel.getPrompt("noSuchTarget", EN));
		assertNull(kernel.getDefault("remarks"));
	}

	/** J16: form and page titles, and the dialog and group in which an entity is edited. */
	@Test
	void titlesAndWhereAnEntityIsEdited() throws Exception {
		assertEquals(List.of("Tax return 2026", "Tax return", "One page for each child.", "Income", "Child: Eva"),
				List.of(kernel.getFallback(EN, "main"), kernel.getSimple(EN, "main"), kernel.getOverride(EN, "children"),
						kernel.getFormatted(EN, "main", "income"), kernel.getTemplate(EN, "children", "Eva")));
		// getFormatted with a row context builds the page title from that row's childName.
		Context row = childNamed("Anna");
		assertEquals("Child: Anna", kernel.getFormatted(EN, "children", "child", row, session));

		Item childName = session.lookup("childName", row);
		// childName is edited in the dialog "child", and getRecord gives the table row that holds
		// the item.
		assertEquals("child", kernel.getValue("childName"));
		assertEquals(row, kernel.getRecord(childName));
		FieldRef where = kernel.getRules(childName);
		// The FieldRef pairs the dialog key with the row context; a root field gets the root
		// context, and taxYear, which no dialog edits, gives null.
		assertEquals(List.of("child", row), List.of(where.getKey(), where.getContext()));
		assertEquals(session.getRoot(), kernel.getRules(session.lookup("salary", session.getRoot())).getContext());
		assertNull(kernel.getValue("taxYear"));
		assertNull(kernel.getRules(session.lookup("taxYear", session.getRoot())));
	}

	/** J17: forms, collections, pages and the page sequence of the sample version. */
	@Test
	void formStructure() throws Exception {
		Form forms = kernel.getGroups();
		// The form holds the two collections in this order.
		assertEquals(List.of("main", "annexes"), forms.getElements().stream().map(e -> e.getName()).toList());
		assertEquals("children", forms.findGroup("annexes").getFields().get(0).getName());
		assertTrue(forms.isEmpty());
		View initial = forms.getModel();
		assertEquals(List.of("main", "personal"), List.of(initial.getName(), initial.getDescription()));

		Section main = forms.findField("main");
		assertEquals("clearIncome", main.getLabel());
		assertFalse(main.isSealed());
		// The main section has two rows, and row 1 is the income page, with no format entries.
		assertEquals(2, main.countRows(session));
		assertEquals("income", main.getCell(session, 1).getValue());
		assertEquals(0, main.getCell(session, 1).getFormat().size());

		Section children = forms.findField("children");
		assertEquals(List.of(true, true), List.of(children.isSealed(), children.isVisible()));
		// The children section has one row per table row: 0 before any child is added, 2 after
		// Anna and Ben.
		assertEquals(0, children.countRows(session));
		childNamed("Anna");
		Context second = childNamed("Ben");
		assertEquals(2, children.countRows(session));
		assertEquals(1, children.countMatches(session, "child", second));
		assertEquals(second, children.getCells(session).get(1).getContext());
		// Rendering Ben's row starts with its title and then each field as label and value.
		assertTrue(children.getCell(session, 1).render(session, EN).startsWith("Child: Ben\nName of the child Ben: Ben\n"));
		Grid sequence = children.getRow(session, 0);
		// getRow(session, 0) returns the same Grid as findRow("children").
		assertSame(sequence, children.findRow("children"));
		// The counts are taken on the two rows just added.
		assertEquals(List.of(2, 0, 3, 1), List.of(sequence.countErrors(session), sequence.countWarnings(session),
				sequence.countValid(session), sequence.getIndex()));
	}

	/** J18: the dialogs menu: dialogs, a submenu and a separator, with their labels. */
	@Test
	void dialogsMenu() {
		List<Describable> menu = kernel.getFilter().getDescriptions();
		// Four entries: a dialog, a submenu, a separator and another dialog.
		assertEquals(4, menu.size());
		LocalizedDescription personal = (LocalizedDescription) menu.get(0);
		assertEquals(List.of("personal", "Personal data"), List.of(personal.getPlainText(), personal.getLocalizedText(EN)));
		CompositeDescription income = (CompositeDescription) menu.get(1);
		assertEquals("Income", income.getLocalizedText(EN));
		assertEquals(List.of("income", "children"),
				income.getChildren().stream().map(d -> ((LocalizedDescription) d).getPlainText()).toList());
		assertEquals("Children", ((LocalizedDescription) income.getChildren().get(1)).getLocalizedText(EN));
		// The separator is a plain Description, not a LocalizedDescription.
		assertInstanceOf(Description.class, menu.get(2));
		assertEquals("Remarks", ((LocalizedDescription) menu.get(3)).getLocalizedText(EN));
		// A menu parsed from inline XML: the dialog with the unknown text key "no.text" still
		// reads "Income", and the dialog without a text key gives its id in exclamation marks.
		List<Describable> odd = new DialogsMenu(VersionModel.read(DialogsMenuNode.class, new ByteArrayInputStream(
				"<menu><dialog id='income' textKey='no.text'/><dialog id='none'/></menu>".getBytes(StandardCharsets.UTF_8))), kernel)
				.getDescriptions();
		assertEquals(List.of("Income", "!none!"), odd.stream().map(d -> ((LocalizedDescription) d).getLocalizedText(EN)).toList());
	}
}
