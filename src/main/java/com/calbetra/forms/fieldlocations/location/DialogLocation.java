/*
 * Wraps a dialog id as a location value whose path is that id alone; equality compares only the
 * id, and the hash adds the constant DIALOG type.
 */
package com.calbetra.forms.fieldlocations.location;

import com.calbetra.forms.fieldlocations.FieldLocationType;

/**
 * The location of a dialog, named by its dialog id.
 */
public final class DialogLocation implements FieldLocation {

	private final String dialogId;

	public DialogLocation(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getDialogId() {
		return dialogId;
	}

	@Override
	public String getPath() {
		return dialogId;
	}

	@Override
	public FieldLocationType getType() {
		return FieldLocationType.DIALOG;
	}

	@Override
	public boolean equals(Object obj) {
		// The class must match, so a PanelLocation with the same id is never equal; two null ids
		// are equal through Objects.equals.
		return obj instanceof DialogLocation && java.util.Objects.equals(dialogId, ((DialogLocation) obj).dialogId);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(getType(), dialogId);
	}

	@Override
	public String toString() {
		return "DialogLocation[" + dialogId + "]";
	}
}
