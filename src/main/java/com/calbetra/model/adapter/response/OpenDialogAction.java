package com.calbetra.model.adapter.response;

import com.calbetra.data.DataPath;

/**
 * Asks the application to open a dialog in a group of the document.
 */
public class OpenDialogAction implements IViewAction {

	private final String dialogId;
	private final DataPath contextData;

	public OpenDialogAction(String dialogId, DataPath contextData) {
		this.dialogId = dialogId;
		this.contextData = contextData;
	}

	public String getDialogId() {
		return dialogId;
	}

	/** @return the group, or null for the group the action ran in */
	public DataPath getContextData() {
		return contextData;
	}
}
