package com.calbetra.fk.api.wizard.source.steps;

import com.calbetra.fk.api.wizard.WizardItem;
import com.calbetra.fk.api.wizard.source.StepSource;

import java.util.List;

/**
 * Step source that also provides its list of steps.
 * 
 */
public interface StepProvider extends StepSource {

	/**
	 * provides access to the list of top-level steps
	 * 
	 * @return the list of steps
	 */
	public List<WizardItem> getSteps();

}
