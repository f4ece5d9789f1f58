package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.wizard.validation.ValidatingWizard;

/**
 * Controls wizards which implement the ValidatingWizard interface.
 */
public class ValidatedWizardController extends BaseWizardController implements
		WizardStep {

	/**
	 * Constructs an instance of Validated wizard controller in the global
	 * context.
	 * 
	 * @param wizard
	 */
	public ValidatedWizardController(ValidatingWizard wizard) {
		// Always bound to the global data context, so every state check uses the node of
		// DataContext.GLOBAL.
		super(wizard, DataContext.GLOBAL);
	}

	/**
	 * Gets the wizard being controlled as a validated wizard.
	 * 
	 * @return the wizard step substituting as the wizard.
	 */
	protected ValidatingWizard getValidatingWizard() {
		// The cast holds because the only constructor takes a ValidatingWizard.
		return (ValidatingWizard) getWizard();
	}

	@Override
	public String describe(FormContext inquirer) {
		// The description comes from the wizard and ignores the inquirer.
		return getValidatingWizard().getDescription();
	}

	@Override
	public ValidationProblem getValidation() {
		ProblemModel result = getValidatingWizard().getValidation();
		// No validation result means no problem. Otherwise the problem carries the result and its
		// status code.
		return result == null ? null
				: new com.calbetra.fk.impl.validation.Problem(
						result, result.getStatus().getCode());
	}

	@Override
	public void setMessage(String message) {
		getValidatingWizard().setMessage(message);
	}

	@Override
	public String getMessage() {
		return getValidatingWizard().getMessage();
	}
}
