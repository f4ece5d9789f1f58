package com.calbetra.model.adapter.response;

import com.calbetra.data.DataPath;

/**
 * Asks the application to start a wizard in a group of the document.
 */
public class RunWizardAction implements IViewAction {

	private final String wizardId;
	private final DataPath contextData;

	public RunWizardAction(String wizardId, DataPath contextData) {
		this.wizardId = wizardId;
		this.contextData = contextData;
	}

	public String getWizardId() {
		return wizardId;
	}

	/** @return the group, or null for the group the action ran in */
	public DataPath getContextData() {
		return contextData;
	}
}
