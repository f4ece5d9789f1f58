package com.calbetra.fk.impl.wizard;

import com.calbetra.data.DataPath;
import com.calbetra.fk.api.wizard.WizardItem;
import com.calbetra.wizard.WizardState;

/**
 * An interface for additional information about wizard steps.
 */
public interface WizardStateInfo extends WizardItem {
	/**
	 * Gets the state attached to a wizardItem.
	 * 
	 * @return the state from the controller.
	 */
	public WizardState getState();

	/**
	 * Fetches the wizard context associated with the wizard content.
	 * 
	 * @return the context.
	 */
	public DataPath getWizardContext();

	/**
	 * @return true if the state has content.
	 */
	public boolean hasContent();

	/**
	 * @return true if the state can have content.
	 */
	public boolean canHaveContent();

	/**
	 * @return whether the state must have content.
	 */
	public boolean mustHaveContent();

}
