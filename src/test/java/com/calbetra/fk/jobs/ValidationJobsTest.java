/*
 * Drives validation, problem texts, alerts, model actions, wizards and the tax-separation status
 * of a sample document through the session API. Most tests start from sample, which leaves the
 * name, spouse name and child details incomplete and sets a high salary, so the validator has a
 * known set of problems. The field and set helpers reach fields by id. run plays a controller
 * response forward as a view would. Wizard tests create a controller from the session's provider
 * and give it a wizard, the session and a locale, in that order. They then step it with process
 * calls passed through run.
 */
package com.calbetra.fk.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.controller.ResumableWizardController;
import com.calbetra.fk.api.controller.WizardDialog;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.fieldkey.FieldKey;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.session.status.FieldStatus.Outcome;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.ValidationMode;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationReport;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardStep;

/**
 * Jobs J19-J23, J26 and J37: validation, problem texts, the problem-correction wizard, alerts,
 * model actions, the resumable wizard and the tax-separation status.
 */
class ValidationJobsTest {

	private static final Locale EN = Locale.ENGLISH;

	/**
	 * The cast assumes the id names a single input field.
	 */
	private static Input field(FormSession s, String id, Context ctx) throws Exception {
		return (Input) s.evaluate(s.lookup(id, ctx));
	}

	private static void set(FormSession s, String id, Object value) throws Exception {
		// Always writes at the root context; fields inside a row go through field with that row's
		// context instead.
		field(s, id, s.getRoot()).evaluate(value);
	}

	/** @return "id@group" of each problem, in the report's order */
	private static List<String> where(List<ValidationProblem> problems) {
		// Joins the subject name and its owner's path, for example childName@{"children":1} for
		// the second child's row, so expected locations compare as plain strings.
		return problems.stream().map(p -> p.getSubject().getName() + "@" + p.getSubject().getOwner().getPath())
				.collect(Collectors.toList());
	}

	/** Runs the continuations of a controller response as the view does, up to a step to show. */
	private static ControllerResponse run(ControllerResponse r) {
		// Stops at an AlertView, because answering it is the test's task. It also stops when the
		// response no longer accepts a null answer or has no next step. A null action is skipped,
		// but the loop still moves on.
		while (!(r.getAction() instanceof AlertView) && r.accepts(null)) {
			if (r.getAction() != null) {
				r.getAction().perform();
			}
			if (r.getNext() == null) {
				break;
			}
			r = r.getNext();
		}
		return r;
	}

	/** @return the texts of the alert's main blocks, each ended by '|' */
	private static String text(AlertView alert) {
		// Only the main blocks are joined, so other parts of the alert never affect the compared
		// text.
		return alert.getBlocks().getMain().stream().map(b -> b.getText() + "|").collect(Collectors.joining());
	}

	/** A married person without name and spouse name, a high salary and two children. */
	private static FormSession sample() throws Exception {
		FormSession s = Kernel.session();
		set(s, "civilStatus", "married");
		set(s, "salary", 600000);
		ItemSet children = (ItemSet) s.evaluate(s.lookup("children", s.getRoot()));
		// Each getItems call adds one row, so after two calls rows 0 and 1 exist.
		children.getItems();
		children.getItems();
		// Only the first child gets a name, so row 0 lacks a birth date and row 1 lacks a name.
		field(s, "childName", children.getContextAt(0)).evaluate("Bob");
		return s;
	}

	/** J19: problems in location order (dialog sequence, then rows), none once corrected. */
	@Test
	void validationGivesProblemsInLocationOrderAndNoneOnceCorrected() throws Exception {
		FormSession s = sample();
		ValidationService validator = s.getValidator();
		// A null scope validates the whole document: root fields come first in dialog order, then
		// rows by index.
		ValidationReport report = validator.validate(null);
		List<ValidationProblem> problems = report.getProblems();
		assertEquals(Arrays.asList("name@{}", "spouseName@{}", "salary@{}", "childBirthDate@{\"children\":0}",
				"childName@{\"children\":1}"), where(problems));
		// Of the five problems, three are errors (name, spouseName, the second child's name) and
		// two are warnings (salary, the first child's birth date).
		assertEquals(3, validator.countProblems(MessageSeverity.ERROR, problems));
		assertEquals(2, validator.countProblems(MessageSeverity.WARNING, problems));
		assertFalse(report.isValid());
		// Validating again reports no problem missing from the first run; the check relies on
		// ValidationProblem equality.
		assertTrue(new HashSet<ValidationProblem>(problems).containsAll(validator.validate(null).getProblems()));

		ItemSet children = (ItemSet) s.evaluate(s.lookup("children", s.getRoot()));
		set(s, "name", "Anna");
		set(s, "spouseName", "Beat");
		set(s, "salary", 90000);
		// Both children get birth dates, and the second child a name. With the salary lowered to
		// 90,000, the warning also goes and the report is empty and valid.
		field(s, "childBirthDate", children.getContextAt(0)).evaluate("01.02.2015");
		field(s, "childName", children.getContextAt(1)).evaluate("Eva");
		field(s, "childBirthDate", children.getContextAt(1)).evaluate("03.04.2018");
		report = s.getValidator().validate(null);
		assertEquals(Arrays.asList(), report.getProblems());
		assertTrue(report.isValid());
	}

	/**
	 * J19: the dialog sequence orders problems of several dialogs (tax separation after the
	 * children, unlike the model), a scope gives its order, the severity filters, autoMode drops
	 * extended problems.
	 */
	@Test
	void validationScopeSeverityAndAutoMode() throws Exception {
		FormSession s = sample();
		// A given scope sets the order: spouseName is passed first and so is reported first.
		List<Item> scope = Arrays.asList(s.lookup("spouseName", s.getRoot()), s.lookup("name", s.getRoot()));
		assertEquals(Arrays.asList("spouseName@{}", "name@{}"), where(s.getValidator().validate(scope).getProblems()));
		// Filtering at ERROR drops the two warnings and keeps the three errors in the same
		// relative order.
		assertEquals(Arrays.asList("name@{}", "spouseName@{}", "childName@{\"children\":1}"),
				where(s.getValidator().validate(null, MessageSeverity.ERROR).getProblems()));

		set(s, "otherIncome", 100.0);
		// Other income makes separationCanton a proposal. The two-argument validate leaves it out;
		// passing false as the third argument includes it.
		assertFalse(where(s.getValidator().validate(null, MessageSeverity.PROPOSAL).getProblems())
				.contains("separationCanton@{}"));
		List<ValidationProblem> all = s.getValidator().validate(null, MessageSeverity.PROPOSAL, false).getProblems();
		assertTrue(where(all).contains("separationCanton@{}"));

		set(s, "separationShare", 100);
		// A separationShare of 100 adds an error that is listed after the rows, because dialog
		// sequence decides the order.
		assertEquals(Arrays.asList("name@{}", "spouseName@{}", "salary@{}", "childBirthDate@{\"children\":0}",
				"childName@{\"children\":1}", "separationShare@{}"), where(s.getValidator().validate(null).getProblems()));
		// Validating only that field gives a single problem, in AGGREGATED mode and with ERROR
		// severity.
		ValidationProblem invalid = s.getValidator().validate(Arrays.asList(s.lookup("separationShare", s.getRoot())))
				.getProblems().get(0);
		assertEquals(ValidationMode.AGGREGATED, invalid.getMode());
		assertEquals(MessageSeverity.ERROR, invalid.getSeverity());
	}

	/** J20: a problem's text, where to correct it, and the marker text once its row is gone. */
	@Test
	void problemIsDescribed() throws Exception {
		FormSession s = sample();
		List<ValidationProblem> problems = s.getValidator().validate(null).getProblems();
		// Index 2 is the salary warning in the location order above; index 3 is the first child's
		// missing birth date.
		ValidationProblem salary = problems.get(2);
		assertEquals("A salary of 600,000 is unusually high. Please check it.",
				s.getMessages().buildMessage(EN, s, salary));
		// The rules label of the subject is Income, and getRules gives the key income.
		assertEquals("Income", s.getMessages().buildMessage(EN, s, salary.getSubject(), false, FieldKey.RULES));
		assertEquals("income", s.getContext().getRules(salary.getSubject()).getKey());
		// Bob, the name set in sample, is inserted into the child's message.
		assertEquals("Please enter the birth date of Bob.", s.getMessages().buildMessage(EN, s, problems.get(3)));
	}

	/** J21: the correction wizard goes through the problems and reloads only on a change. */
	@Test
	void problemWizardLeadsThroughTheProblems() throws Exception {
		FormSession s = sample();
		// buildResult turns the problem list into a wizard step, which the WizardDialog then walks
		// problem by problem.
		WizardStep step = s.buildResult(s.getValidator().validate(null).getProblems());
		WizardDialog wizard = s.getContext().getProvider().createController(WizardDialog.class);
		wizard.setWizard(step);
		wizard.setMainTransientModel(s);
		wizard.setLocale(EN);

		run(wizard.processStart());
		assertEquals("name", step.getValidation().getSubject().getName());
		// describe yields the message key of the current problem, not its text.
		assertEquals("validation.name.mandatory", step.describe(s));
		assertTrue(wizard.dialogChanged());
		// spouseName shares the dialog and root context with name, so neither flag changes.
		run(wizard.processProceed());
		assertEquals("spouseName", step.getValidation().getSubject().getName());
		assertFalse(wizard.dialogChanged() || wizard.contextChanged());
		run(wizard.processProceed());
		// The third problem, salary, sits on another dialog. Two more proceeds pass the first
		// child's birth date and reach the second child's name: same dialog as before, but a new
		// row context.
		assertTrue(wizard.dialogChanged());
		run(wizard.processProceed());
		run(wizard.processProceed());
		assertEquals("childName", step.getValidation().getSubject().getName());
		assertFalse(wizard.dialogChanged());
		assertTrue(wizard.contextChanged());
		Context second = wizard.getDefaultContext();
		assertEquals("{\"children\":1}", second.getPath());
		// At the last problem the step reports itself unavailable.
		assertFalse(step.isAvailable(s));
		// Reverse steps back one problem, to the first child's birth date, and that row becomes
		// the default context.
		run(wizard.processReverse());
		assertEquals("childBirthDate", step.getValidation().getSubject().getName());
		Context row = wizard.getDefaultContext();
		// OK ends the walk. childIncome in row 0 becomes 0 while row 1 stays null, and the step no
		// longer holds a problem.
		run(wizard.processOk());
		assertEquals(0L, field(s, "childIncome", row).getValue());
		assertNull(field(s, "childIncome", second).getValue());
		assertNull(step.getValidation());
	}

	/** J22: a configured alert, the alerts of a rejected value, and the user's choice. */
	@Test
	void alertsAreBuiltAndTheChoiceIsWritten() throws Exception {
		FormSession s = sample();
		// A configured question alert; its text inserts current values, 600,000 for salary and 0
		// for the never-entered other income.
		AlertView confirm = s.buildAlert("confirmClearIncome", EN);
		assertEquals(AlertLevel.QUESTION, confirm.getLevel());
		assertEquals("Clear income", confirm.getTitle());
		assertEquals(Arrays.asList("Yes", "No"), Arrays.asList(confirm.getOptions()));
		assertEquals("The salary of 600,000 and the other income of 0 will be cleared.|Do you want to go on?|",
				text(confirm));
		assertNull(s.buildAlert("noSuchAlert", EN));

		AlertView ask = s.buildAlert("askRemarks", EN);
		assertEquals("Question", ask.getTitle());
		assertEquals(Arrays.asList("No remarks", "Add remarks"), Arrays.asList(ask.getOptions()));
		// With two options, isAvailable accepts 1 but not 2. Choosing 1 writes the string 1 to
		// remarks.
		assertTrue(ask.isAvailable(1));
		assertFalse(ask.isAvailable(2));
		ask.setValue(s, 1);
		assertEquals("1", field(s, "remarks", s.getRoot()).getValue());

		// A negative salary breaks the minimum of 0 and becomes an ERROR alert with a single OK
		// option.
		ValidationException low = assertThrows(ValidationException.class, () -> set(s, "salary", -1));
		AlertView error = s.buildAlert(low, EN);
		assertEquals(AlertLevel.ERROR, error.getLevel());
		assertEquals("Error", error.getTitle());
		assertEquals(Arrays.asList("OK"), Arrays.asList(error.getOptions()));
		assertEquals("The value must be at least 0.|", text(error));
		// 9,000,000 is refused with a recoverable WARNING rather than an error.
		ValidationException high = assertThrows(ValidationException.class, () -> set(s, "salary", 9000000));
		assertEquals(AlertLevel.WARNING, high.getType());
		assertTrue(high.isRecoverable());
		AlertView warning = s.buildAlert(high, EN);
		assertEquals(AlertLevel.WARNING, warning.getLevel());
		assertEquals("The value is higher than expected. Please check it.|", text(warning));
		// Non-numeric text gives a format error whose example is 1234.
		ValidationException wrong = assertThrows(ValidationException.class, () -> set(s, "salary", "12x"));
		assertEquals("'12x' is not a whole number. Expected: 1234|", text(s.buildAlert(wrong, EN)));

		// This overload builds the format alert from a field, the raw text and a chosen example,
		// here 123456.
		AlertView format = s.buildAlert(field(s, "salary", s.getRoot()), "12a", "123456", EN);
		assertEquals(AlertLevel.ERROR, format.getLevel());
		assertEquals("'12a' is not a whole number. Expected: 123456|", text(format));
	}

	/** J23: a model action: its state, confirmation, validation, run and changed items. */
	@Test
	void modelActionIsFoundAndRun() throws Exception {
		FormSession s = sample();
		Context root = s.getRoot();
		ActionHandler clear = s.getMessages().findAction("clearIncome");
		assertNull(s.getMessages().findAction("noSuchAction"));
		assertEquals("clearIncome", clear.getName());
		assertTrue(clear.isEnabled(s, root));
		assertEquals("Clear income", clear.prepare(s, root, EN).getTitle());
		assertEquals("action.clearIncome", clear.describe(s, root).getActions().get(0).getLabel());
		// resolve reports WARNING while the sample still has warnings, and null once the action
		// has run.
		assertEquals(MessageSeverity.WARNING, clear.resolve(s, root).getValidation());

		// createAlert wraps the action in a step whose single alert lists the open warnings under
		// their group labels.
		ExecutionStep step = s.getMessages().createAlert(s, "clearIncome", root, EN);
		assertEquals("clearIncome", step.getTitle());
		List<AlertView> alerts = step.getItems();
		assertEquals(1, alerts.size());
		assertTrue(text(alerts.get(0)).endsWith("Please check the following entries:|Child: Please enter the birth date of Bob.|"
				+ "Income: A salary of 600,000 is unusually high. Please check it.|"), text(alerts.get(0)));
		// The response's action lists the changed items: salary, otherIncome and the derived
		// totalIncome.
		List<Item> changed = step.execute().getAction().getItems();
		assertTrue(changed.containsAll(Arrays.asList(s.lookup("salary", root), s.lookup("otherIncome", root),
				s.lookup("totalIncome", root))));
		assertNull(field(s, "salary", root).getValue());
		assertNull(clear.resolve(s, root));

		ItemSet children = (ItemSet) s.evaluate(s.lookup("children", root));
		// deleteChild acts on a row context; after it runs, one of the two children remains. An
		// unknown action name gives null.
		ExecutionStep delete = s.getMessages().createAlert(s, "deleteChild", children.getContextAt(0), EN);
		assertEquals("Delete this child?", delete.getMessage());
		delete.execute();
		assertEquals(1, children.size());
		assertNull(s.getMessages().createAlert(s, "noSuchAction", root, EN));
	}

	/** The interview wizard of the document under a resumable wizard controller, as the view opens it. */
	private static ResumableWizardController interview(FormSession s) {
		// Builds a new controller on each call, so a second call can resume the same session's
		// wizard from where it was left.
		ResumableWizardController controller = s.getContext().getProvider()
				.createController(ResumableWizardController.class);
		controller.setWizard(s.openWizard("interview", s.getRoot()));
		controller.setMainTransientModel(s);
		controller.setLocale(EN);
		return controller;
	}

	/** J26: the interview goes forward, skips the disabled state, goes back, refuses, resumes. */
	@Test
	void resumableWizardMovesOverItsEnabledStates() throws Exception {
		FormSession s = Kernel.session();
		ResumableWizardController controller = interview(s);
		Wizard wizard = controller.getWizard();
		// The blank document's interview lists two states.
		assertEquals(2, wizard.getItems(s).size());

		run(controller.processStart());
		assertEquals("personal", wizard.describe(s));
		// Going to income directly is ignored while personal is incomplete; proceeding without a
		// name stops at an alert.
		controller.processGoToState(wizard.findItem(s, "income"));
		assertEquals("personal", wizard.describe(s));
		assertTrue(run(controller.processProceed()).getAction() instanceof AlertView);
		assertEquals("personal", wizard.describe(s));
		set(s, "name", "Anna");
		// Reverse from the first state throws instead of being ignored.
		assertThrows(InvalidWizardTransitionException.class, () -> controller.processReverse());
		run(controller.processProceed());
		assertEquals("income", wizard.describe(s));
		// income is visible but not available, and proceeding from it does not accept, so the
		// state stays.
		assertFalse(wizard.isAvailable(s));
		assertTrue(wizard.isVisible(s));
		assertFalse(run(controller.processProceed()).accepts(null));
		assertEquals("income", wizard.describe(s));

		run(controller.processReverse());
		assertEquals("personal", wizard.describe(s));
		set(s, "civilStatus", "married");
		set(s, "spouseName", "Beat");
		// Once married with a spouse name, proceeding from personal leads to spouse instead of
		// income.
		run(controller.processProceed());
		assertEquals("spouse", wizard.describe(s));
		// Checks three things together: the validation filter is the spouseName item, the initial
		// selection has id spouseName, and the label of spouse is Spouse.
		assertEquals(List.of(s.lookup("spouseName", s.getRoot()), "spouseName", "Spouse"), List.of(controller.getValidationFilter()
				.get(0), controller.getInitialFieldSelection().getEntityId(), Kernel.get().buildMessage(EN, "spouse", s, s.getRoot())));
		run(controller.processOk());

		ResumableWizardController resumed = interview(s);
		// After OK, a fresh controller resumed on the same session returns to spouse, and personal
		// is marked required.
		run(resumed.processResume());
		assertEquals("spouse", resumed.getWizard().describe(s));
		assertTrue(resumed.getWizard().findItem(s, "personal").isRequired());
	}

	/** J37: the tax-separation status for each outcome, and its clearing action. */
	@Test
	void taxSeparationStatus() throws Exception {
		FormSession s = Kernel.session();
		// A blank document needs no separation, so the status is OK with the message key
		// wizard.taxSeparation.
		assertEquals(Outcome.OK, s.getStatus().getStatus());
		assertEquals("wizard.taxSeparation", s.getStatus().getMessage());
		set(s, "otherIncome", 100.0);
		// Other income makes the status PROPOSABLE. A share of 100 makes it INVALID, while 40
		// together with a canton is OK.
		assertEquals(Outcome.PROPOSABLE, s.getStatus().getStatus());
		set(s, "separationShare", 100);
		assertEquals(Outcome.INVALID, s.getStatus().getStatus());
		set(s, "separationShare", 40);
		set(s, "separationCanton", "ZH");
		assertEquals(Outcome.OK, s.getStatus().getStatus());

		// The detail is the clearSA step. Running it clears the canton, and because otherIncome is
		// still set the status drops back to PROPOSABLE.
		ExecutionStep clear = s.getStatus().getDetail(EN);
		assertEquals("clearSA", clear.getTitle());
		clear.execute();
		assertNull(field(s, "separationCanton", s.getRoot()).getValue());
		assertEquals(Outcome.PROPOSABLE, s.getStatus().getStatus());
	}
}
