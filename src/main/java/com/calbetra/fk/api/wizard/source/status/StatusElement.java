package com.calbetra.fk.api.wizard.source.status;

import com.calbetra.fk.api.action.ActionSet;

/**
 * structure type that is used to decorate wizard elements.
 *
 */
public interface StatusElement extends LocalizedStatus {

	/**
	 * Indicates if the step requires some input to be provided
	 *
	 * @return true if the step requires an input to continue
	 */
	public boolean isRequired();

	/**
	 * Indicates if the step is optional
	 * @return true if the step can be skipped
	 */
	public boolean isOptional();

	/**
	 * Indicates if the step is hidden
	 *
	 * @return true if the step should not be shown
	 */
	public boolean isHidden();

	/**
	 * Gives the action associated to this step.
	 *
	 * @param previous flag selecting the action
	 * @return the action for this step
	 * @throws UnsupportedOperationException if no action is associated to this step
	 */
	public ActionSet getAction(boolean previous) throws UnsupportedOperationException;

	/**
	 * checks the status to solve display settings
	 *
	 * @return true if the step is not editable
	 */
	public boolean isReadOnly();

	/**
	 * provides access to the group that holds the current element in the hierarchy
	 *
	 * @return the parent element
	 */
	public StatusGroup getContainer();

}
