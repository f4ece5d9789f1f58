/*
 * Declares the per-button-type queries a dialog view must also answer: the command string,
 * tooltip, subtitle and horizontal position of a button type, plus which button type is the
 * default.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.dialogsview.jaxb.HorizontalPosition;
import com.calbetra.fk.api.dialog.DialogButtonType;
import com.calbetra.fk.api.dialog.DialogView;

public interface ButtonProvider extends DialogView {

	/**
	 * Returns the command for this button type.
	 */
	public String getCommand(DialogButtonType buttonType);

	public String getTooltip(DialogButtonType buttonType);

	public String getSubtitle(DialogButtonType buttonType);

	public HorizontalPosition getPosition(DialogButtonType buttonType);

	public DialogButtonType getDefaultButton();

}
