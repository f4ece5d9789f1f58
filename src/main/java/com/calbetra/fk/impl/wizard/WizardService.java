package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardItem;

import java.util.Locale;

/**
 * Navigation that needs the caller's form context. The implementations shown cast it to
 * ModelContext, and restoreState leaves the wizard untouched for an unknown or disabled state.
 */
public interface WizardService extends Wizard {

	/**
	 * Resumes a paused wizard.
	 * 
	 * @param inquirer
	 *            the context to be used for the resume - this is usually a
	 *            model context.
	 * @param locale
	 *            the locale used for wizard interaction.
	 */
	public WizardResponse resume(FormContext inquirer, Locale locale);

	/**
	 * Requests that a wizard directly navigate to the nominated state.
	 * 
	 * @param context
	 *            the model context to be used for the proceed.
	 * @param state
	 *            the state to goto.
	 * @param locale
	 *            the locale used to interact with the wizard.
	 * @return the wizard response.
	 * @throws InvalidWizardTransitionException
	 *             if the transition is not possible.
	 */
	public WizardResponse goToState(FormContext context,
			WizardItem state, Locale locale)
			throws InvalidWizardTransitionException;

	/**
	 * Restores the wizard to the named state, if it is enabled.
	 * 
	 * @param context
	 *            the fk processing context
	 * @param stateName
	 *            the name of the state
	 * 
	 * @return true if the state was restored.
	 */
	public boolean restoreState(FormContext context, String stateName);

}
