package com.calbetra.fk.api.wizard;

/**
 * Interface that must be implemented by the elements to be held in the wizard.
 *
 */
public interface WizardItem {

	/**
	 * accessor to the unique key in the wizard.
	 *
	 * @return the value (unique reference in the wizard) to be accessed.
	 */
	public String getKey();

	/**
	 * checks for a mandatory step in the wizard
	 *
	 * @return true if the step is required
	 */
	public boolean isRequired();

	/**
	 * provides the default value
	 *
	 * @return the default boolean value
	 */
	public Boolean getDefaultValue();

	/**
	 * accessor to the visible label
	 *
	 * @return the label for this step
	 */
	public String getLabel();

}
