package com.calbetra.dialogsview;

import com.calbetra.data.DataPath;

/**
 * The field that has the focus when a dialog opens, in its group.
 */
public class InitialFieldSelection {

	private final String field;
	private final DataPath contextData;

	public InitialFieldSelection(String field, DataPath contextData) {
		this.field = field;
		this.contextData = contextData;
	}

	public String getField() {
		return field;
	}

	public DataPath getContextData() {
		return contextData;
	}

	@Override
	public String toString() {
		return "InitialFieldSelection[" + field + contextData + "]";
	}
}
