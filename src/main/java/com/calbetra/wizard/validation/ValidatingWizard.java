package com.calbetra.wizard.validation;

import com.calbetra.model.validation.ProblemModel;
import com.calbetra.wizard.BaseWizard;

/**
 * A wizard that leads through problems of a document to correct them, one state per problem.
 */
public interface ValidatingWizard extends BaseWizard {

	/** @return the description of the problem being corrected, or null */
	String getDescription();

	/** @return the problem being corrected, or null when the wizard is not running */
	ProblemModel getValidation();

	/** Sets the message shown with the wizard. */
	void setMessage(String message);

	String getMessage();
}
