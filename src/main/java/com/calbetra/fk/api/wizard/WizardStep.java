package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.validation.ValidationProblem;

/**
 * Interface that must be implemented by the checks on wizard steps.
 *
 */
public interface WizardStep extends WizardRules {

	/**
	 * Access to the validation state
	 *
	 * @return the attached validation problem
	 */
	public ValidationProblem getValidation();

	/**
	 * Accessor for the message as a descriptive output
	 *
	 * @param message the message to supply
	 */
	public void setMessage(String message);

	/**
	 * Accessor to the message as a descriptive output
	 *
	 * @return the message to supply
	 */
	public String getMessage();

}
