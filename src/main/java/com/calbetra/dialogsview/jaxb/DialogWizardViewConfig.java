package com.calbetra.dialogsview.jaxb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.dialogsview.InitialFieldSelection;
import com.calbetra.dialogsview.ViewContext;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.xml.ModelDef;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * The view of a dialog, alone or as a state of a wizard: the state, texts and commands of its
 * standard buttons, its default buttons, its model-action buttons, the layout of its button bar
 * and the field selected when it opens. A button that is not configured keeps its defaults.
 */
public class DialogWizardViewConfig {

	/** The configuration of one standard button; its conditions are rule expressions. */
	public static class ButtonConfig {
		@XmlAttribute(required = true)
		private ButtonType type;
		@XmlAttribute
		private String visible;
		@XmlAttribute
		private String enabled;
		@XmlAttribute
		private String text;
		@XmlAttribute
		private String tooltip;
		@XmlAttribute
		private String icon;
		@XmlAttribute
		private HorizontalPosition textPosition;
		@XmlAttribute
		private Command command;
	}

	/** The wizard whose state this view is, or none for the dialog on its own. */
	@XmlAttribute
	private String wizard;
	/** The field selected when the dialog opens, unless it was opened for one of its own fields. */
	@XmlAttribute
	private String initialField;
	@XmlElement(name = "button")
	private List<ButtonConfig> buttons = new ArrayList<ButtonConfig>();
	@XmlElement(name = "defaultButton")
	private List<ButtonType> defaultButtons = new ArrayList<ButtonType>();
	@XmlElement(name = "modelAction")
	private List<ModelActionButton> modelActionButtons = new ArrayList<ModelActionButton>();
	@XmlElement(name = "layout")
	private ButtonLayout buttonLayout;

	@XmlTransient
	private String dialogId;
	@XmlTransient
	private List<String> entityIds = Collections.emptyList();
	@XmlTransient
	private ModelDef model;

	/**
	 * Binds the view to its dialog and to the model whose rules its conditions are.
	 * @param entityIds the fields and tables the dialog edits
	 */
	public void link(String dialogId, List<String> entityIds, ModelDef model) {
		this.dialogId = dialogId;
		this.entityIds = entityIds;
		this.model = model;
	}

	public String getWizard() {
		return wizard;
	}

	public String getDialogId() {
		return dialogId;
	}

	private ButtonConfig button(ButtonType type) {
		for (ButtonConfig b : buttons) {
			if (b.type == type) {
				return b;
			}
		}
		return null;
	}

	/**
	 * @param inWizard whether the dialog is a state of a wizard; forward and backward are shown by
	 *            default only there
	 */
	public boolean isVisible(ButtonType type, DataModel data, DataPath path, boolean inWizard) {
		ButtonConfig b = button(type);
		boolean byDefault = inWizard || (type != ButtonType.FORWARD && type != ButtonType.BACKWARD);
		return model.holds(b == null ? null : b.visible, byDefault, data, path);
	}

	public boolean isEnabled(ButtonType type, DataModel data, DataPath path) {
		ButtonConfig b = button(type);
		return model.holds(b == null ? null : b.enabled, true, data, path);
	}

	public String getTextKey(ButtonType type, DataModel data, DataPath path, boolean inWizard) {
		ButtonConfig b = button(type);
		return b != null && b.text != null ? b.text : type.getDefaultTextKey(inWizard);
	}

	/** @return the configured tooltip key, or null for a button without tooltip */
	public String getTooltipTextKey(ButtonType type, DataModel data, DataPath path, boolean inWizard) {
		ButtonConfig b = button(type);
		return b == null ? null : b.tooltip;
	}

	/** @return the configured icon key, or null for a button without icon */
	public String getIconKey(ButtonType type, DataModel data, DataPath path, boolean inWizard) {
		ButtonConfig b = button(type);
		return b == null ? null : b.icon;
	}

	/** @return where the text stands beside the icon; right unless configured */
	public HorizontalPosition getHorizontalTextPosition(ButtonType type, DataModel data, DataPath path, boolean inWizard) {
		ButtonConfig b = button(type);
		return b != null && b.textPosition != null ? b.textPosition : HorizontalPosition.RIGHT;
	}

	/** @return the command the button sends, by default that of its type */
	public String getCommand(ButtonType type) {
		ButtonConfig b = button(type);
		return (b != null && b.command != null ? b.command : type.getDefaultCommand()).getCommand();
	}

	/**
	 * @return the buttons that may be the default button, in order of preference; unless
	 *         configured, forward then OK in a wizard, OK in a dialog
	 */
	public List<ButtonType> getDefaultButtons(boolean inWizard) {
		if (!defaultButtons.isEmpty()) {
			return defaultButtons;
		}
		return inWizard ? Arrays.asList(ButtonType.FORWARD, ButtonType.OK) : Arrays.asList(ButtonType.OK);
	}

	public List<ModelActionButton> getModelActionButtons() {
		return modelActionButtons;
	}

	/** @return the layout of the button bar, or null for the default bar */
	public ButtonLayout getButtonLayout() {
		return buttonLayout;
	}

	/**
	 * @param opener the entity the dialog was opened for, or null
	 * @return the opener's entity when the dialog edits it, else the configured initial field in
	 *         the dialog's group, else null
	 */
	public InitialFieldSelection getInitialFieldSelection(ModelDefinition definition, DataModel data, DataPath path,
			ViewContext opener) {
		if (opener != null && entityIds.contains(opener.getEntityId())) {
			return new InitialFieldSelection(opener.getEntityId(), opener.getContextData());
		}
		if (initialField != null) {
			return new InitialFieldSelection(initialField, path);
		}
		return null;
	}
}
