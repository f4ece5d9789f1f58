package com.calbetra.forms.fieldlocations.match;

/**
 * Selects the dialog whose fields are looked for: the one with the given id.
 */
public class DialogMatcher {

	private final String dialogId;

	public DialogMatcher(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getDialogId() {
		return dialogId;
	}

	/** @return whether the dialog is the one looked for */
	public boolean matches(String dialogId) {
		return this.dialogId != null && this.dialogId.equals(dialogId);
	}

	@Override
	public String toString() {
		return "DialogMatcher[" + dialogId + "]";
	}
}
