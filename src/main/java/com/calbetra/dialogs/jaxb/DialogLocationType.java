package com.calbetra.dialogs.jaxb;

/**
 * The kind of controller whose data can be restored: a dialog or a named panel.
 */
public enum DialogLocationType {
	DIALOG, NAMED_PANEL
}
