/*
 * Answers dialog-button queries with fixed defaults, looking text up in the meta model's static
 * resources in the controller's locale. Only OK and CANCEL are enabled and mapped to commands,
 * every button is reported visible, the view is read-only, buttons sit on the right and OK is the
 * default. The dialog content accessors (title, items, buttons, context, entries, details,
 * subtitle) return null. Labels, tooltips and command strings come from the ButtonType that each
 * DialogButtonType carries.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.core.MetaModel;
import com.calbetra.dialogsview.jaxb.ButtonType;
import com.calbetra.dialogsview.jaxb.HorizontalPosition;
import com.calbetra.fk.api.controller.ReferenceImportDialog;
import com.calbetra.fk.api.dialog.ButtonCommand;
import com.calbetra.fk.api.dialog.DialogButtonType;
import com.calbetra.fk.api.dialog.DialogButtons;
import com.calbetra.fk.api.dialog.DialogDetails;
import com.calbetra.fk.api.dialog.DialogEntry;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.impl.controller.AbstractControllerImpl;

import java.util.List;

/**
 * Default implementation using the resources.
 */
public class DefaultButtonProvider implements ButtonProvider {

	private MetaModel resources;
	private AbstractControllerImpl controller;

	public DefaultButtonProvider(AbstractControllerImpl controller, MetaModel resources) {
		this.controller = controller;
		this.resources = resources;
	}

	@Override
	public boolean isEnabledFor(DialogButtonType buttonType) {
		// Only these two types are enabled; any other type, or null, gives false.
		return (buttonType == DialogButtonType.OK ||
				buttonType == DialogButtonType.CANCEL );
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public boolean isVisibleFor(DialogButtonType buttonType) {
		return true;
	}

	@Override
	public String getLabelFor(DialogButtonType buttonType) {
		// Starts as an empty string, so a null button type, a missing ButtonType or a missing
		// default text key all yield "" rather than null.
		String result = "";
		final ButtonType type = buttonType != null ? buttonType
				.getButtonType() : null;
		if (type != null) {
			final String key = type.getDefaultTextKey(false);
			if (key != null) {
				result = resources.getStaticText(key, controller.getLocale());
			}
		}
		return result;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public List<ExecutionStep> getIndexedItems() {
		return null;
	}


	/**
	 * Returns the command for this button type.
	 */
	@Override
	public ButtonCommand getCommandFor(DialogButtonType buttonType) {
		// Any other type, including null, maps to no command.
		if (buttonType == DialogButtonType.OK) {
			return ButtonCommand.OK;
		}
		if (buttonType == DialogButtonType.CANCEL) {
			return ButtonCommand.CANCEL;
		}
		return null;
	}

	@Override
	public DialogButtons getButtons() {
		return null;
	}

	@Override
	public ReferenceImportDialog getContext() {
		return null;
	}

	@Override
	public String getTooltip(DialogButtonType buttonType) {
		// Unlike the label, missing input here yields null rather than an empty string.
		String result = null;
		final ButtonType type = buttonType != null ? buttonType
				.getButtonType() : null;
		if (type != null) {
			final String key = type.getDefaultTooltipTextKey(false);
			if (key != null) {
				result = resources.getStaticText(key, controller.getLocale());
			} 
		}
		return result;
	}

	@Override
	public String getSubtitle(DialogButtonType buttonType) {
		return null;
	}

	@Override
	public HorizontalPosition getPosition(DialogButtonType buttonType) {
		return HorizontalPosition.RIGHT;
	}

	@Override
	public DialogButtonType getDefaultButton() {
		return DialogButtonType.OK;
	}

	@Override
	public String getCommand(DialogButtonType buttonType) {
		String result = null;
		final ButtonType type = buttonType != null ? buttonType
				.getButtonType() : null;
		if (type != null) {
			// The command string comes from the ButtonType's default command, independently of
			// getCommandFor.
			result = type.getDefaultCommand().getCommand();
		}
		return result;
	}

	@Override
	public List<DialogEntry> getEntries() {
		return null;
	}

	@Override
	public List<DialogDetails> getDetails() {
		return null;
	}

}
