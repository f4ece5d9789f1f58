package com.calbetra.forms.fieldlocations;

/**
 * The kind of place where fields are shown: a dialog, a named panel or a page of a form.
 */
public enum FieldLocationType {
	DIALOG, PANEL, FORM_PAGE
}
