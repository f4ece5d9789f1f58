/*
 * Exercises the shared kernel and blank-document sessions through the public API. Each test calls
 * Kernel.get, which starts the process-wide kernel on first use, or Kernel.session, which also
 * loads a new blank document, and then reads or writes fields through the input helper. The kernel
 * configuration is static and shared by every test in the run. Tests that change configuration
 * values therefore put them back in finally blocks, so that later tests see the shipped settings.
 */
package com.calbetra.fk.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.session.caption.Captioned;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.format.XmlCharsetFilter;

/**
 * J1-J3 and J5-J9: the kernel's start and configuration, and a document session's life, data and
 * queries.
 */
class SessionJobsTest {

	/**
	 * Shared lookup-then-evaluate step used to reach a field. The cast assumes the id names a
	 * single input field, not a collection such as children.
	 */
	private static Input input(FormSession session, String id, Context context) throws InvalidContextException {
		return (Input) session.evaluate(session.lookup(id, context));
	}

	@Test
	void kernelServesTheConfiguredVersions() {
		// Kernel.get must run first so that the static FunctionalKernel queries below see a
		// started kernel, whatever order the tests run in.
		assertNotNull(Kernel.get());
		// Only the sample version is configured. An unknown version such as 1999 gives null
		// instead of throwing.
		assertEquals(Collections.singletonList(Kernel.VERSION), FunctionalKernel.getSupportedVersions());
		assertNull(FunctionalKernel.getKernel("1999"));
		assertEquals("xxxx", FunctionalKernel.getFingerprint());
		assertEquals(Kernel.VERSION, Kernel.get().getName());
	}

	@Test
	void missingMandatoryPropertyStopsTheStart() {
		// Starts the shared kernel first, so the failing initializations below act on a kernel
		// that is already running.
		Kernel.get();
		Map<ConfigProperty, Object> incomplete = new HashMap<ConfigProperty, Object>();
		incomplete.put(ConfigProperty.APPLICATION_NAME, "tests");
		Properties properties = new Properties();
		properties.setProperty("kernel.versions", Kernel.VERSION);
		try {
			// With only the name set, initialize rejects the map because the version and creation
			// date are missing.
			assertThrows(RuntimeException.class, () -> FunctionalKernel.initialize(properties, incomplete));
			incomplete.put(ConfigProperty.APPLICATION_VERSION, "1.0");
			incomplete.put(ConfigProperty.APPLICATION_CREATION_DATE, new java.util.Date());
			// The map is now complete, but the empty Properties has no kernel.versions entry, so
			// the start still fails.
			assertThrows(RuntimeException.class, () -> FunctionalKernel.initialize(new Properties(), incomplete));
		} finally {
			// Puts the mandatory values back whatever the outcome, so later tests in the same run
			// find a complete configuration.
			FunctionalKernel.setValue(ConfigProperty.APPLICATION_VERSION, "1.0");
			FunctionalKernel.setValue(ConfigProperty.APPLICATION_CREATION_DATE, new java.util.Date());
		}
	}

	@Test
	void configurationRefusesWrongTypesAndAppliesTheCharsetFilter() throws Exception {
		Kernel.get();
		// DEBUG holds a Boolean, so a String is refused and the stored value stays false. A null
		// for ICTAX_DELEGATE, by contrast, is accepted and reads back as null.
		assertThrows(IllegalArgumentException.class, () -> FunctionalKernel.setValue(ConfigProperty.DEBUG, "yes"));
		assertEquals(false, FunctionalKernel.getValue(ConfigProperty.DEBUG));
		FunctionalKernel.setValue(ConfigProperty.ICTAX_DELEGATE, null);
		assertNull(FunctionalKernel.getValue(ConfigProperty.ICTAX_DELEGATE));

		FormSession session = Kernel.session();
		// The charset filter is global configuration, so it also applies to the session loaded
		// before it was set: under US-ASCII the ü in Grüezi fails validation.
		FunctionalKernel.setValue(ConfigProperty.STRING_FIELDS_CHARSET_FILTER, new XmlCharsetFilter("US-ASCII"));
		try {
			assertThrows(ValidationException.class, () -> input(session, "name", session.getRoot()).evaluate("Grüezi"));
		} finally {
			// Restored in finally so that a failed assertion cannot leave the ASCII filter active
			// for other tests. Under cp1252 the same text is then accepted.
			FunctionalKernel.setValue(ConfigProperty.STRING_FIELDS_CHARSET_FILTER, new XmlCharsetFilter("cp1252"));
		}
		input(session, "name", session.getRoot()).evaluate("Grüezi");
	}

	@Test
	void newDocumentIsInitializedAndSaveRunsTheInitialActions() throws Exception {
		FormSession session = Kernel.session();
		assertEquals(Kernel.VERSION, session.getRawValue());
		// civilStatus starts at its default single, while taxYear stays null until save runs the
		// initial actions and sets it to 2026.
		assertEquals("single", input(session, "civilStatus", session.getRoot()).getValue());
		assertNull(input(session, "taxYear", session.getRoot()).getValue());
		session.save();
		assertEquals(2026L, input(session, "taxYear", session.getRoot()).getValue());
		input(session, "name", session.getRoot()).evaluate("Muster");
		// load discards the unsaved name and returns to a blank document.
		session.load();
		assertNull(input(session, "name", session.getRoot()).getValue());
	}

	@Test
	void documentIsWrittenAndReadBack() throws Exception {
		FormSession session = Kernel.session();
		input(session, "name", session.getRoot()).evaluate("Muster");
		// Dates are entered as day.month.year text and read back as a GregorianCalendar, whose
		// month is zero-based: 17.05.1980 compares equal to (1980, 4, 17).
		input(session, "birthDate", session.getRoot()).evaluate("17.05.1980");
		input(session, "otherIncome", session.getRoot()).evaluate(0.5);
		ItemSet children = (ItemSet) session.evaluate(session.lookup("children", session.getRoot()));
		// Each getItems call adds a row, so row 0 exists before childIncome is written into it.
		children.getItems();
		input(session, "childIncome", children.getContextAt(0)).evaluate(500L);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		session.writeTo(out);

		FormSession read = Kernel.get().getSession();
		// The version name is passed as the char[] argument. readFrom reports success with true.
		assertTrue(read.readFrom(new ByteArrayInputStream(out.toByteArray()), Kernel.VERSION.toCharArray()));
		assertEquals("Muster", input(read, "name", read.getRoot()).getValue());
		// childIncomeTotal was never entered: it is derived from the one child's 500. taxYear also
		// reads 2026, although this session never called save.
		assertEquals(500L, input(read, "childIncomeTotal", read.getRoot()).getValue());
		assertEquals(new GregorianCalendar(1980, 4, 17), input(read, "birthDate", read.getRoot()).getValue());
		assertEquals(0.5, input(read, "otherIncome", read.getRoot()).getValue());
		assertEquals(2026L, input(read, "taxYear", read.getRoot()).getValue());

		ByteArrayOutputStream exported = new ByteArrayOutputStream();
		session.exportTo(exported);
		// An exported stream is read back without the char[] argument.
		assertTrue(Kernel.get().getSession().readFrom(new ByteArrayInputStream(exported.toByteArray())));
		// Text that is not a document makes readFrom return false rather than throw, and leaves
		// read as a blank document, so the name read earlier is gone.
		assertFalse(read.readFrom(new ByteArrayInputStream("no document".getBytes(StandardCharsets.UTF_8))));
		assertNull(input(read, "name", read.getRoot()).getValue());
	}

	@Test
	void commitWithoutSnapshotStartsABlankDocument() throws Exception {
		FormSession session = Kernel.session();
		input(session, "name", session.getRoot()).evaluate("Muster");
		// Without a snapshot, commit resets to a blank document: the name is cleared and
		// civilStatus is back at single.
		session.commit();
		assertNull(input(session, "name", session.getRoot()).getValue());
		assertEquals("single", input(session, "civilStatus", session.getRoot()).getValue());
	}

	@Test
	void documentQueries() throws Exception {
		FormSession session = Kernel.session();
		// While no note applies, the labels are null, not an empty list. Choosing married adds
		// exactly one note.
		assertNull(session.getLabels(Locale.ENGLISH));
		input(session, "civilStatus", session.getRoot()).evaluate("married");
		List<Captioned> notes = session.getLabels(Locale.ENGLISH);
		assertEquals(1, notes.size());
		assertTrue(session.getWarnings(Locale.ENGLISH).isEmpty());
		// A salary of 2,000,000 raises exactly one warning. isDirty still reports false after
		// these edits.
		input(session, "salary", session.getRoot()).evaluate(2000000L);
		assertEquals(1, session.getWarnings(Locale.ENGLISH).size());
		assertFalse(session.isDirty());
		assertTrue(session.isVisible("interview", session.getRoot()));
		assertFalse(session.isVisible("unknownWizard", session.getRoot()));
		assertTrue(session.isEnabled("personal", session.getRoot()));
		// matches tells whether a field belongs to the named group: name is in personal, salary is
		// not.
		assertTrue(session.matches("name", "personal", session.getRoot()));
		assertFalse(session.matches("salary", "personal", session.getRoot()));
	}

	@Test
	void contextsAndItems() throws Exception {
		FormSession session = Kernel.session();
		ItemSet children = (ItemSet) session.evaluate(session.lookup("children", session.getRoot()));
		children.getItems();
		// getChild parses a JSON-like collection-to-index path. After one getItems call, row 0
		// equals the context taken from the item set.
		Context row = session.getChild("{\"children\": 0}");
		assertEquals(row, children.getContextAt(0));
		// resolve takes bracket form for a row and .. for the parent.
		assertEquals(row, session.resolve(session.getRoot(), "children[0]"));
		assertEquals(session.getRoot(), session.resolve(row, ".."));
		assertTrue(session.isBound(row));
		// An index with no row still yields a context, but an unbound one.
		assertFalse(session.isBound(session.getChild("{\"children\": 7}")));
		// Whitespace inside the path text makes no difference: both spellings give equal lookups.
		assertEquals(session.lookup("name", row), session.lookup("name", session.getChild("{\"children\":0}")));
		// Malformed text fails with IllegalArgumentException. Well-formed paths that do not
		// resolve fail with InvalidContextException instead: a missing row 3, parentheses instead
		// of brackets, the root's parent, and the unknown collection pets.
		assertThrows(IllegalArgumentException.class, () -> session.getChild("{children"));
		assertThrows(InvalidContextException.class, () -> session.resolve(session.getRoot(), "children[3]"));
		assertThrows(InvalidContextException.class, () -> session.resolve(session.getRoot(), "children(0)"));
		assertThrows(InvalidContextException.class, () -> session.resolve(session.getRoot(), ".."));
		assertThrows(InvalidContextException.class, () -> session.resolve(session.getRoot(), "pets[0]"));
		FormSession fresh = Kernel.get().getSession();
		// An empty path resolves to its starting context, even on a session taken without load.
		assertEquals(fresh.getRoot(), fresh.resolve(fresh.getRoot(), ""));
	}
}
