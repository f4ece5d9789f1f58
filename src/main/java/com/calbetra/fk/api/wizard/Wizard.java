package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.session.FormContext;

import java.util.List;

/**
 * This interface describes wizards in general. It represents a list of steps inside a procedure.
 *
 */
public interface Wizard extends WizardRules {

	/**
	 * accesses the title of the wizard
	 *
	 * @return a label representing the wizard (title bar decoration)
	 */
	public String getTitle();

	/**
	 * Provides the list of navigation items for the given context.
	 */
	public List<WizardItem> getItems(FormContext modelContext);

	/**
	 * Gets the current item of the wizard for the given context.
	 *
	 * @param modelContext The context used to select the item
	 * @return the current item of this wizard
	 */
	public WizardItem getItem(FormContext modelContext);

	/**
	 * Finds the item of the wizard for the given context and state.
	 *
	 * @param modelContext the context used to select the item
	 * @param state the state to look for
	 * @return the item, if any
	 */
	public WizardItem findItem(FormContext modelContext, String state);

	/**
	 * accesses the step information to give a vision on the progress of the work achieved so far
	 *
	 * @return a boolean state, confirming if all steps were run OK or not
	 */
	public boolean isComplete();

}
