package com.calbetra.dialogsview.jaxb;

/**
 * Command that a dialog button sends.
 */
public enum Command {
	BACKWARD, FORWARD, OK, CANCEL, RESTORE;

	/** @return the command's name as sent, in lower case */
	public String getCommand() {
		return name().toLowerCase();
	}
}
