package com.calbetra.forms.fieldlocations;

/**
 * What the location text of a field names: the dialog in which the field is edited.
 */
public enum LocationKind {
	DIALOG
}
