package com.calbetra.importtransfer.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * Which import-transfer dialog a dialog or a form page opens to take over the values imported
 * from a previous year, bound from io.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportTransferConfig {

	/** A dialog and its import-transfer dialog. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class DialogEntry {
		@XmlAttribute(required = true)
		String id;
		@XmlAttribute(required = true)
		String importTransferDialog;
	}

	/** A page of a form and its import-transfer dialog. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class FormPageEntry {
		@XmlAttribute(required = true)
		String form;
		@XmlAttribute(required = true)
		String page;
		@XmlAttribute(required = true)
		String importTransferDialog;
	}

	@XmlElement(name = "dialog")
	private List<DialogEntry> dialogs = new ArrayList<DialogEntry>();
	@XmlElement(name = "formPage")
	private List<FormPageEntry> formPages = new ArrayList<FormPageEntry>();

	/** @return the import-transfer dialog of the dialog, or null if it has none */
	public String getImportTransferDialogIdForDialog(String dialogId) {
		for (DialogEntry e : dialogs) {
			if (e.id.equals(dialogId)) {
				return e.importTransferDialog;
			}
		}
		return null;
	}

	/** @return the import-transfer dialog of the form page, or null if it has none */
	public String getImportTransferDialogIdForFormPage(String formId, String pageId) {
		for (FormPageEntry e : formPages) {
			if (e.form.equals(formId) && e.page.equals(pageId)) {
				return e.importTransferDialog;
			}
		}
		return null;
	}
}
