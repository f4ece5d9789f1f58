package com.calbetra.fk.api.wizard.source;

import com.calbetra.fk.api.wizard.WizardItem;

/**
 * interface that defines the content of a source to be displayed inside a wizard.
 * 
 */
public interface StepSource {

	/**
	 * accessor to the main step representation used in this source
	 * 
	 * @return the main item
	 */
	public WizardItem getItem();

	/**
	 * checks the ready status of the source.
	 * 
	 * @return true if the source is ready to provide display information
	 */
	public boolean isReady();

}
