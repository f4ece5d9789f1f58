package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.WizardRules;

import java.util.Locale;

/**
 * Extends the service definition with the abstract wizard controlling rules.
 */
public interface WizardController extends WizardRules {
	/**
	 * Gets the datacontext back as a Context object.
	 * 
	 * @param inquirer
	 *            the session context to inquire from
	 * 
	 * @return the datacontext.
	 */
	public Context getWizardContext(FormContext inquirer);

	/**
	 * Gets a context which is rendered in dialogs
	 * 
	 * @param inquirer
	 *            the session context to inquire from
	 * 
	 * @return the context for dialogs.
	 */
	public Context getDialogContext(FormContext inquirer);

	/**
	 * Gets the dialog of the wizard's current state.
	 * 
	 * @param inquirer
	 *            the session context to inquire from
	 * 
	 * @return the dialog id, or null when the wizard is in no state.
	 */
	public String getDialogId(FormContext inquirer);

	/**
	 * Starts the controlled dialog.
	 * 
	 * @param locale
	 *            the locale to be used for wizard interaction.
	 */
	public WizardResponse start(FormContext inquirer, Locale locale);

	/**
	 * Suspends the dialog, thereby storing the state in the model for later
	 * completion.
	 * 
	 * @param locale
	 *            the locale to be used for wizard interaction.
	 */
	public ActionRef suspend(FormContext inquirer, Locale locale);

	/**
	 * Exits the dialog by cancelling the state changes.
	 * 
	 * @param locale
	 *            the locale to be used for wizard interaction.
	 */
	public WizardResponse cancel(FormContext inquirer, Locale locale);

	/**
	 * Closes out the dialog.
	 * 
	 * @param locale
	 *            the locale to be used for wizard interaction.
	 */
	public void close(FormContext inquirer, Locale locale);

	/**
	 * Progresses the wizard.
	 * 
	 * @param locale
	 *            the locale to be used for wizard interaction.
	 */
	public WizardResponse proceed(FormContext inquirer, Locale locale);

	/**
	 * Move backwards in the wizard if supported.
	 * 
	 * @param locale
	 *            the locale to be used for wizard interaction.
	 */
	public WizardResponse reverse(FormContext inquirer, Locale locale)
			throws InvalidWizardTransitionException;

}
