package com.calbetra.dialogs.jaxb;

import com.calbetra.actions.DialogActions;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * What happens when a dialog is opened while the same dialog, in the same group, is already open
 * further up: the dialog is closed at once, after an optional alert, and the dialog that opened it
 * may be given a command.
 */
public class DialogCycleStrategy {

	@XmlAttribute(name = "alert")
	private String alertId;
	@XmlAttribute
	private DialogActions commandForParent;

	/** @return the alert shown before the dialog closes, or null */
	public String getAlertId() {
		return alertId;
	}

	/** @return the command for the dialog that opened this one, or null */
	public DialogActions getCommandForParent() {
		return commandForParent;
	}
}
