package com.calbetra.dialogsview.jaxb;

import com.calbetra.dialogsview.LayoutElement;

/**
 * Standard button of a dialog or wizard, with its default texts and command.
 */
public enum ButtonType implements LayoutElement {
	FORWARD(Command.FORWARD), BACKWARD(Command.BACKWARD), OK(Command.OK), CANCEL(Command.CANCEL), RESTORE(Command.RESTORE);

	private final Command command;

	private ButtonType(Command command) {
		this.command = command;
	}

	/**
	 * @param wizard whether the button belongs to a wizard, where OK finishes it
	 */
	public String getDefaultTextKey(boolean wizard) {
		return "button." + (wizard && this == OK ? "finish" : command.getCommand());
	}

	public String getDefaultTooltipTextKey(boolean wizard) {
		return getDefaultTextKey(wizard) + ".tooltip";
	}

	public Command getDefaultCommand() {
		return command;
	}
}
