package com.calbetra.dialogs.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.actions.DialogAction;
import com.calbetra.dialogsview.jaxb.DialogWizardViewConfig;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * A dialog: the fields and tables it edits in order, the table per row of which it is shown (else
 * it is shown in the document's global group), its rules, the dialogs its buttons open, the model
 * actions run at its steps, and its views.
 */
public class DialogNode {

	/** A model action run at a step of the dialog when it ends with the given action, or with any. */
	public static class Hook {
		@XmlAttribute(required = true)
		private String action;
		/** The name of the dialog action, e.g. OK or PROCEED; none for any. */
		@XmlAttribute
		private String on;

		boolean appliesTo(DialogAction dialogAction) {
			return on == null || on.equals(String.valueOf(dialogAction));
		}
	}

	@XmlAttribute(required = true)
	private String id;
	/** The table per row of which the dialog is shown; none for the global group. */
	@XmlAttribute
	private String context;
	@XmlAttribute
	private String enabled;
	@XmlAttribute
	private String locked;
	@XmlAttribute
	private boolean validateBeforeSave;
	@XmlAttribute(name = "attachmentDialog")
	private String attachmentDialogId;
	@XmlAttribute
	private String onLoad;
	@XmlAttribute
	private String preValidation;
	@XmlAttribute
	private String preCancel;
	@XmlElement(name = "entity")
	private List<String> entityIds = new ArrayList<String>();
	@XmlElement(name = "infoDialog")
	private List<String> infoDialogIds = new ArrayList<String>();
	@XmlElement(name = "preSave")
	private List<Hook> preSave = new ArrayList<Hook>();
	@XmlElement(name = "postClose")
	private List<Hook> postClose = new ArrayList<Hook>();
	@XmlElement(name = "view")
	private List<DialogWizardViewConfig> views = new ArrayList<DialogWizardViewConfig>();

	public String getId() {
		return id;
	}

	/** @return the table per row of which the dialog is shown, or null */
	public String getContext() {
		return context;
	}

	/** @return the condition under which the dialog can be opened, or null for always */
	public String getEnabled() {
		return enabled;
	}

	/** @return the condition under which the dialog's data cannot be changed, or null for never */
	public String getLocked() {
		return locked;
	}

	public boolean isValidateBeforeSave() {
		return validateBeforeSave;
	}

	/** @return the ids of the fields and tables the dialog edits, in order */
	public List<String> getEntityIds() {
		return entityIds;
	}

	/** @return the ids of the dialogs that the dialog's info buttons open */
	public List<String> getInfoDialogIds() {
		return infoDialogIds;
	}

	public String getAttachmentDialogId() {
		return attachmentDialogId;
	}

	public String getOnLoadAction() {
		return onLoad;
	}

	public String getPreValidationAction() {
		return preValidation;
	}

	public String getPreCancelAction() {
		return preCancel;
	}

	public String getPreSaveAction(DialogAction action) {
		return hook(preSave, action);
	}

	public String getPostCloseAction(DialogAction action) {
		return hook(postClose, action);
	}

	private static String hook(List<Hook> hooks, DialogAction action) {
		for (Hook h : hooks) {
			if (h.appliesTo(action)) {
				return h.action;
			}
		}
		return null;
	}

	/** @return the view for the wizard, else the dialog's own view, else null */
	public DialogWizardViewConfig getView(String wizardId) {
		DialogWizardViewConfig own = null;
		for (DialogWizardViewConfig v : views) {
			if (wizardId != null && wizardId.equals(v.getWizard())) {
				return v;
			}
			if (v.getWizard() == null) {
				own = v;
			}
		}
		return own;
	}

	@Override
	public String toString() {
		return "DialogNode[" + id + "]";
	}
}
