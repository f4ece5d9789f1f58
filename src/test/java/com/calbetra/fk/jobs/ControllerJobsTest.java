/*
 * Drives the dialog, form page, panel, configurable, import-transfer and tax-statement controllers
 * the way the application does. Each test takes a fresh session from Kernel and builds a
 * controller through the provider's factory. It then sets the context, dialog id and persistence
 * resource before calling load and the process methods. A process call returns a chain of
 * ControllerResponse objects: the test inspects each one's action and calls handle with the user's
 * answer before reading the next response. Bytes keeps the backups in memory and counts open
 * streams, so a stream left open shows up as a nonzero count.
 */
package com.calbetra.fk.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.context.EntityContext;
import com.calbetra.fk.api.controller.*;
import com.calbetra.fk.api.controller.state.*;
import com.calbetra.fk.api.data.*;
import com.calbetra.fk.api.dialog.*;
import com.calbetra.fk.api.localization.TranslationService;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.stream.StreamHandle;
import com.calbetra.fk.impl.controller.AbstractControllerImpl;
import com.calbetra.fk.impl.importer.LocalImportOption;
import com.calbetra.fk.impl.listeners.ListenerRegistry;
import com.calbetra.fk.impl.listeners.RegistryEvent;
import com.calbetra.fk.impl.model.ModelContext;

/**
 * J24-J31: the dialog, form page, panel, configurable, import-transfer and tax-statement
 * controllers, as the application drives them through the controller factory.
 */
class ControllerJobsTest {

	/** The simplest persistence resource: one byte array, written anew by each backup; it counts the streams left open. */
	static class Bytes implements StreamHandle {
		/**
		 * Each backup replaces the previous one, because openOutputStream resets this buffer
		 * before handing out a stream.
		 */
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean closed;
		/**
		 * Goes up with each opened stream and down with each close, so zero means every opened
		 * stream was closed again.
		 */
		int open;
		public InputStream openInputStream() {
			open++;
			// The anonymous subclass only decrements the counter on close.
			return new ByteArrayInputStream(out.toByteArray()) { public void close() { open--; } };
		}
		public OutputStream openOutputStream() {
			out.reset();
			open++;
			// The override replaces FilterOutputStream's own close and only decrements the
			// counter.
			return new FilterOutputStream(out) { public void close() { open--; } };
		}
		/**
		 * Set when the controller releases its resource; the tests check it after a dialog closes
		 * or is disposed.
		 */
		public void close() { closed = true; }
	}

	/**
	 * Looks up the field by id in the given context and evaluates it; the cast fails if the id
	 * names something other than an Input.
	 */
	private static Input input(FormContext s, String id, Context c) throws Exception {
		return (Input) s.evaluate(s.lookup(id, c));
	}

	private static Object value(FormContext s, String id) throws Exception {
		return input(s, id, s.getRoot()).getValue();
	}

	private static void set(FormContext s, String id, Object value) throws Exception {
		input(s, id, s.getRoot()).evaluate(value);
	}

	private static ItemSet table(FormContext s, String id) throws Exception {
		return (ItemSet) s.evaluate(s.lookup(id, s.getRoot()));
	}

	/**
	 * Every controller gets the session as its main model and English as its locale, so the
	 * assertions compare English texts.
	 */
	private static <T extends Controller> T create(Class<T> type, FormSession s) {
		T c = Kernel.get().getProvider().createController(type);
		c.setMainTransientModel(s);
		c.setLocale(Locale.ENGLISH);
		return c;
	}

	private static DialogController dialog(FormSession s, String id, Context c, Bytes b) {
		DialogController d = create(DialogController.class, s);
		d.setDefaultContext(c);
		d.setDialogId(id);
		d.setPersistenceResource(b);
		return d;
	}

	/** Gives the answer to each response of the chain, so that its continuations run. */
	private static void answer(ControllerResponse r, Object answer) {
		// getNext is read only after handle, matching the tests that read the next response only
		// after handling one; the loop stops at the first response with no successor.
		for (; r != null; r = r.getNext()) {
			r.handle(answer);
		}
	}

	/**
	 * Joins the texts of the main blocks with spaces, so an alert with several blocks can be
	 * matched with startsWith.
	 */
	private static String text(AlertView alert) {
		return alert.getBlocks().getMain().stream().map(b -> b.getText()).collect(Collectors.joining(" "));
	}

	@Test
	void dialogOkWithProblemsStaysOpenAndWithoutSavesAndCloses() throws Exception {
		FormSession s = Kernel.session();
		Bytes b = new Bytes();
		DialogController d = dialog(s, "personal", s.getRoot(), b);
		// load gives a response without an action and has already written a backup into b.
		assertEquals(null, d.load().getAction());
		assertTrue(b.out.size() > 0);
		assertEquals("name", d.getInitialFieldSelection().getEntityId());
		// Opening the dialog from a field's location makes that field the initial selection
		// instead of name.
		d.setLocationOpener(new EntityContext("civilStatus", s.getRoot()));
		assertEquals("civilStatus", d.getInitialFieldSelection().getEntityId());

		// With the name missing, OK shows an alert. Answer 1, Correct in the option list checked
		// in the next test, leads to a response with no action, and the dialog stays open.
		ControllerResponse r = d.processOk();
		AlertView alert = (AlertView) r.getAction();
		assertTrue(text(alert).startsWith("Personal data: Please enter your name."), text(alert));
		assertFalse(r.accepts(1));
		r.handle(1);
		assertNull(r.getNext().getAction());
		assertEquals("personal", d.getDialogId());

		set(s, "name", "Muster");
		set(s, "civilStatus", "married");
		set(s, "spouseName", "Eva");
		set(s, "civilStatus", "single");
		// Setting civilStatus to single after giving a spouse name makes OK clear spouseName and
		// report it in the messages. OK then keeps name, closes the dialog and closes its
		// persistence resource.
		r = d.processOk();
		assertNull(r.getAction());
		assertTrue(r.getMessages().toString().contains("spouseName{}"), r.getMessages().toString());
		assertNull(value(s, "spouseName"));
		assertEquals("Muster", value(s, "name"));
		assertNull(d.getDialogId());
		assertTrue(b.closed);
	}

	@Test
	void validationAlertIsIgnoredWithItsButtonOrShownOnceWithoutButtons() throws Exception {
		FormSession s = Kernel.session();
		DialogController d = dialog(s, "personal", s.getRoot(), new Bytes());
		d.load();
		ControllerResponse r = d.processOk();
		assertEquals(Arrays.asList("Ignore", "Correct"), Arrays.asList(((AlertView) r.getAction()).getOptions()));
		// Answer 0, Ignore, closes the dialog despite the problem.
		answer(r, 0);
		assertNull(d.getDialogId());

		// The property is global, so the finally block sets it back for the tests that follow.
		FunctionalKernel.setValue(ConfigProperty.VALIDATION_ALERTS_HAVE_BUTTONS, false);
		try {
			d = dialog(s, "personal", s.getRoot(), new Bytes());
			d.load();
			r = d.processOk();
			// Without buttons, the alert has no options and accepts no answer. A second OK then
			// closes the dialog even though the problem remains.
			assertNull(((AlertView) r.getAction()).getOptions());
			assertFalse(r.accepts(0));
			d.processOk();
			assertNull(d.getDialogId());
		} finally {
			FunctionalKernel.setValue(ConfigProperty.VALIDATION_ALERTS_HAVE_BUTTONS, true);
		}
	}

	@Test
	void cancelRestoresThePreDialogDataAndDeletesTheNewRow() throws Exception {
		FormSession s = Kernel.session();
		ItemSet children = table(s, "children");
		children.getItems();
		input(s, "childName", children.getContextAt(0)).evaluate("Anna");
		set(s, "name", "Before");
		children.getItems();
		// Row 1 is the new row that the dialog edits; setDeleteContextOnCancel makes cancel remove
		// that row.
		Context row = children.getContextAt(1);
		DialogController d = dialog(s, "child", row, new Bytes());
		d.setDeleteContextOnCancel(true, children, row);
		d.load();
		input(s, "childName", row).evaluate("Bob");
		set(s, "name", "During");

		// Cancel brings back the data backed up at load. The new row is gone, and the first row's
		// name and the global name keep the values they had before load.
		assertNull(d.processCancel().getAction());
		assertEquals(1, children.size());
		assertEquals("Anna", input(s, "childName", children.getContextAt(0)).getValue());
		assertEquals("Before", value(s, "name"));
		assertNull(d.getDialogId());
	}

	@Test
	void processGoesOnInTheMethodNamedByItsCaller() throws Exception {
		FormSession s = Kernel.session();
		ItemSet children = table(s, "children");
		children.getItems();
		Context row = children.getContextAt(0);
		DialogController d = dialog(s, "child", row, new Bytes());
		d.load();
		input(s, "childName", row).evaluate("Anna");

		// OK first yields an execution step named completeChild, and the dialog stays open. Only
		// after the step is performed and the chain answered is childIncome set to 0 and the
		// dialog closed.
		ControllerResponse r = d.processOk();
		ExecutionStep preSave = (ExecutionStep) r.getAction();
		assertEquals("completeChild", preSave.getTitle());
		assertEquals("child", d.getDialogId());
		preSave.perform();
		answer(r, null);
		assertEquals(0L, input(s, "childIncome", row).getValue());
		assertNull(d.getDialogId());
	}

	@Test
	void dialogOpenInAnAncestorIsClosedAndCancelsItsParent() throws Exception {
		FormSession s = Kernel.session();
		DialogController parent = dialog(s, "income", s.getRoot(), new Bytes());
		parent.load();
		// A second controller for the same dialog, with the first one as its parent.
		DialogController d = dialog(s, "income", s.getRoot(), new Bytes());
		d.setParentController(parent);

		// Loading finds the dialog already open in an ancestor. After the alert, the chain
		// force-closes this controller, then cancels the parent, and the last response accepts no
		// further answer.
		ControllerResponse r = d.load();
		assertEquals("This dialog is already open. It is closed now.", text((AlertView) r.getAction()));
		r.handle(0);
		r = r.getNext();
		assertEquals(DialogResult.FORCE_CLOSE, ((ResultStep) r.getAction()).getResult());
		assertSame(d, ((ResultStep) r.getAction()).getController());
		r.handle(null);
		r = r.getNext();
		assertEquals(DialogResult.CANCEL, ((ResultStep) r.getAction()).getResult());
		assertSame(parent, ((ResultStep) r.getAction()).getController());
		assertFalse(r.accepts(null));
	}

	/** J23/J24: the view actions of a model action become steps, one per continuation. */
	@Test
	void modelResponseTurnsTheActionsViewActionsIntoSteps() throws Exception {
		FormSession s = Kernel.session();
		DialogController d = dialog(s, "income", s.getRoot(), new Bytes());
		// Running the model action gives a reference whose view actions processModelResponse turns
		// into a chain; the loop starts after the chain's first response.
		ActionRef ref = s.getMessages().findAction("finishDeclaration").execute(s, s.getRoot(), Locale.ENGLISH);
		List<String> steps = new ArrayList<String>();
		// Each step is performed and answered with 0 before getNext is read. It is described by
		// its class name plus the property its type shows, and the expected list fixes the order
		// of the steps.
		for (ControllerResponse r = d.processModelResponse(ref).getNext(); r != null; r = r.getNext()) {
			Step step = r.getAction();
			step.perform();
			r.handle(0);
			// The last branch casts without a check, so a step of any other type fails the test
			// with ClassCastException.
			steps.add(step.getClass().getSimpleName() + " " + (step instanceof StartupStep ? ((StartupStep) step).getTargetName()
					: step instanceof ExecutionStep ? ((ExecutionStep) step).getTitle()
					: step instanceof AlertView ? ((AlertView) step).getLevel() + " " + text((AlertView) step)
					: step instanceof ViewStep ? ((ViewStep) step).getViewDescriptor() + " " + ((ViewStep) step).getChangeDescriptor()
					: ((ExportStep) step).getFormat().getLabel() + " " + ((ExportStep) step).isPageNumbered()));
		}
		assertEquals(Arrays.asList("WizardStep interview", "ActionButtonController addRemarks",
				"AlertBase INFO Remarks help the tax office to read your declaration.",
				"AlertBase QUESTION Do you want to add remarks to your tax return?", "DialogStep remarks",
				"ChangeViewStep FormPageFocus[formId=main, pageId=income, pageContext={}, focusedFieldModelId=remarks] SHOW",
				"AlertBase WARNING Please correct the problems listed before you send the declaration.",
				"ChangeViewStep RULES SHOW", "PrintStep main true"), steps);
	}

	@Test
	void sampleDialogButtonBar() throws Exception {
		FormSession s = Kernel.session();
		DialogController d = dialog(s, "income", s.getRoot(), new Bytes());
		DialogView v = d.getButtonConfiguration();
		assertTrue(v.isVisibleFor(DialogButtonType.OK) && v.isVisibleFor(DialogButtonType.RESTORE));
		assertFalse(v.isVisibleFor(DialogButtonType.PROCEED) || v.isVisibleFor(DialogButtonType.IMPORT_TRANSFER));
		// Restore stays disabled until a value of the dialog changes, as setting salary then
		// shows.
		assertFalse(v.isEnabledFor(DialogButtonType.RESTORE));
		set(s, "salary", 5000);
		assertTrue(v.isEnabledFor(DialogButtonType.RESTORE));
		assertEquals("Restore", v.getLabelFor(DialogButtonType.RESTORE));
		assertEquals("clearIncome", v.getIndexedItems().get(0).getTitle());
		assertEquals("[incomeInfo]", v.getEntries().stream().map(e -> e.getEntryName()).collect(Collectors.toList()).toString());
		assertEquals(Collections.singletonMap("noteConfigId", "remarks"), v.getDetails().get(0).getValues());
		DialogButtons bar = v.getButtons();
		// Seven items, the last three being restore, OK and cancel, laid out in a single row of OK
		// and cancel.
		assertEquals(7, bar.getItems().size());
		assertEquals(Arrays.asList(DialogButtonType.RESTORE, DialogButtonType.OK, DialogButtonType.CANCEL), bar.getItems().subList(4, 7));
		assertEquals(Collections.singletonList(Arrays.asList(DialogButtonType.OK, DialogButtonType.CANCEL)), bar.getRows());

		// The view follows the controller's current dialog id: the personal dialog has no button
		// bar and labels OK as Save.
		d.setDialogId("personal");
		assertNull(v.getButtons());
		assertEquals("Save", v.getLabelFor(DialogButtonType.OK));
	}

	/** A new document with the name and salary of a previous year's document imported. */
	private static FormSession previousYearImported() throws Exception {
		// The previous session is written to bytes and imported into a fresh session through the
		// previous-year import option, with null as the last argument.
		FormSession previous = Kernel.session();
		set(previous, "taxYear", "2025");
		set(previous, "name", "Muster");
		set(previous, "salary", 70000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		previous.writeTo(out);
		FormSession s = Kernel.session();
		Kernel.get().getImporter().mapSource(LocalImportOption.LOCAL_PREVIOUS_YEAR)
				.importRecords(s, new ByteArrayInputStream(out.toByteArray()), null);
		return s;
	}

	private static FormPageController page(FormSession s) {
		FormPageController f = create(FormPageController.class, s);
		f.setFormId("main");
		f.setPageId("personal");
		return f;
	}

	@Test
	void formPageOffersTheImportTransferOfItsImportedValues() throws Exception {
		FormPageController f = page(previousYearImported());
		DialogView v = f.getButtonConfiguration();
		assertEquals("importTransfer", v.getTitle());
		assertTrue(v.isVisibleFor(DialogButtonType.IMPORT_TRANSFER) && v.isEnabledFor(DialogButtonType.IMPORT_TRANSFER));
		// On the import-transfer view, OK is disabled and the validation filter is empty, while
		// the presentation model shows the imported name.
		assertFalse(v.isEnabledFor(DialogButtonType.OK));
		assertTrue(f.getValidationFilter().isEmpty());
		assertEquals("Muster", value(v.getContext().getPresentationTransientModel(), "name"));

		// A session without imported values offers no import transfer.
		v = page(Kernel.session()).getButtonConfiguration();
		assertFalse(v.isVisibleFor(DialogButtonType.IMPORT_TRANSFER) || v.isEnabledFor(DialogButtonType.IMPORT_TRANSFER));
	}

	@Test
	void importTransferDialogTakesOverTheImportedValues() throws Exception {
		FormSession s = previousYearImported();
		// The imported name is not yet in the session itself; only the import-transfer
		// presentation model shows it.
		assertNull(value(s, "name"));
		DialogView v = dialog(s, "personal", s.getRoot(), new Bytes()).getButtonConfiguration();
		assertTrue(v.isVisibleFor(DialogButtonType.IMPORT_TRANSFER) && v.isEnabledFor(DialogButtonType.IMPORT_TRANSFER));
		ReferenceImportDialog it = v.getContext();
		assertEquals("importTransfer", it.getDialogId());
		assertEquals("Muster", value(it.getPresentationTransientModel(), "name"));
		it.setPersistenceResource(new Bytes());
		it.load();
		// OK, answered with null, copies the imported name into the session and closes the
		// import-transfer dialog.
		answer(it.processOk(), null);
		assertEquals("Muster", value(s, "name"));
		assertNull(it.getDialogId());

		// A controller made directly shows the session itself until references are set.
		// setImportedReferences then gives a model that holds only the salary.
		ReferenceImportDialog created = create(ReferenceImportDialog.class, s);
		created.setDialogId("importTransfer");
		assertSame(s, created.getPresentationTransientModel());
		created.setImportedReferences(Collections.singletonList(s.lookup("salary", s.getRoot())));
		assertEquals(70000L, value(created.getPresentationTransientModel(), "salary"));
		assertNull(value(created.getPresentationTransientModel(), "name"));
	}

	@Test
	void panelRestoresItsDataFromItsPersistenceResource() throws Exception {
		FormSession s = Kernel.session();
		set(s, "remarks", "before");
		PanelController p = create(PanelController.class, s);
		Bytes b = new Bytes();
		p.setPanelId("remarks");
		p.setPersistenceResource(b);
		p.setDefaultContext(s.getRoot());
		// A panel has no button bar, and its validation filter holds only its own field.
		assertNull(p.getButtonConfiguration());
		assertEquals("[remarks{}]", p.getValidationFilter().toString());
		set(s, "remarks", "after");

		ControllerResponse r = p.processRestore();
		assertEquals("Undo all changes made in this dialog?", text((AlertView) r.getAction()));
		// Answer 1 declines the restore, so the changed value stays.
		r.handle(1);
		assertNull(r.getNext().getAction());
		assertEquals("after", value(s, "remarks"));
		r = p.processRestore();
		// Answer 0 restores the backup. The value is checked only after getNext.
		r.handle(0);
		r.getNext();
		assertEquals("before", value(s, "remarks"));
		assertEquals("single", value(s, "civilStatus"));
		// Zero means every stream that the panel opened on b was closed.
		assertEquals(0, b.open);
	}

	/** A panel in a dialog backs up the dialog's data; the dialog's dispose ends the panel and its listeners. */
	@Test
	void panelInADialogBacksUpTheDialogsDataAndEndsWithIt() throws Exception {
		FormSession s = Kernel.session();
		((ModelContext) s).setLocator(new ListenerRegistry());
		DialogController d = dialog(s, "personal", s.getRoot(), new Bytes());
		List<RegistryEvent> events = new ArrayList<RegistryEvent>();
		((AbstractControllerImpl) d).addModelListener(events::add);
		// The panel runs on another session, but with the dialog as its parent it backs up and
		// restores the dialog's session.
		PanelController p = create(PanelController.class, Kernel.session());
		Bytes b = new Bytes();
		p.setPanelId("remarks");
		p.setPersistenceResource(b);
		p.setParentController(d);
		d.addSubController(p);
		set(s, "remarks", "before");
		// One event for the single change, recorded before the panel's default context is set.
		assertEquals(1, events.size());
		p.setDefaultContext(s.getRoot());
		set(s, "remarks", "after");
		answer(p.processRestore(), 0);
		assertEquals("before", value(s, "remarks"));

		int seen = events.size();
		// After dispose, a further change adds no event and the panel's resource is closed.
		d.dispose();
		set(s, "remarks", "later");
		assertEquals(seen, events.size());
		assertTrue(b.closed);
	}

	@Test
	void configurableDialogEditsTheFieldItsParameterNames() throws Exception {
		FormSession s = Kernel.session();
		// resolveAll with the parameter noteConfigId gives a service whose translate maps that
		// parameter name to its value and returns any other text unchanged. An unknown
		// configuration gives null.
		TranslationService ts = s.resolveAll("note", s.getRoot(), Collections.singletonMap("noteConfigId", "remarks"));
		assertEquals("note", ts.getLanguage());
		assertEquals("Note", ts.getLabel(s.getRoot(), Locale.ENGLISH));
		assertEquals("remarks", ts.translate("noteConfigId"));
		assertEquals("other", ts.translate("other"));
		assertNull(s.resolveAll("unknown", s.getRoot(), null));

		ConfigurableDialog d = create(ConfigurableDialog.class, s);
		d.setConfiguration(ts);
		// The context, dialog id and validation filter come from the service, so the dialog edits
		// remarks, and cancel discards the new text.
		d.setDefaultContext(ts.resolve(s.getRoot()));
		d.setDialogId(ts.getLanguage());
		d.setPersistenceResource(new Bytes());
		d.load();
		assertEquals("[remarks{}]", d.getValidationFilter().toString());
		set(s, "remarks", "note text");
		d.processCancel();
		assertNull(value(s, "remarks"));
	}

	@Test
	void taxStatementDialogAddsTheStatementsRows() throws Exception {
		// Only the securities rows are taken over; the person's name in the statement is not
		// written to the session.
		byte[] pdf = ("<taxDeclaration><person><name>Not taken</name></person><securities><security><name>Alpha</name>"
				+ "<taxValue>12.5</taxValue></security></securities></taxDeclaration>").getBytes("UTF-8");
		FormSession s = Kernel.session();
		TaxStatementDialog d = create(TaxStatementDialog.class, s);
		d.setDefaultContext(s.getRoot());
		d.setDialogId("taxStatement");
		assertSame(s, d.getPresentationTransientModel());
		d.setTaxStatementPdf(pdf);
		// After setTaxStatementPdf, the presentation model is a separate model that shows the
		// statement's row, and OK adds that row to the session.
		FormContext shown = d.getPresentationTransientModel();
		assertEquals(1, table(shown, "securities").size());
		d.setPersistenceResource(new Bytes());
		d.load();
		answer(d.processOk(), null);
		ItemSet added = table(s, "securities");
		assertEquals(1, added.size());
		assertEquals("Alpha", input(s, "secName", added.getContextAt(0)).getValue());
		assertEquals(12.5, input(s, "secTaxValue", added.getContextAt(0)).getValue());
		assertNull(value(s, "name"));
	}
}
