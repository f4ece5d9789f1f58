package com.calbetra.message.model;

import com.calbetra.message.alerts.AlertType;

/**
 * Messages shown in a box of a kind, with its buttons.
 */
public class MessageBox extends MessageList {

	/** The buttons of a message box. */
	public enum Buttons {
		NONE, OK, CANCEL, OK_CANCEL, YES_NO
	}

	private final AlertType type;
	private final Buttons buttons;

	public MessageBox(AlertType type, Buttons buttons) {
		this.type = type;
		this.buttons = buttons;
	}

	public AlertType getType() {
		return type;
	}

	public Buttons getButtons() {
		return buttons;
	}
}
