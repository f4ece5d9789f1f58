package com.calbetra.dialogsmenu.jaxb;

import com.calbetra.dialogsmenu.MenuEntry;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A menu entry that opens a dialog; without a text key it shows the dialog's title.
 */
public class DialogNode implements MenuEntry {

	@XmlAttribute(name = "id", required = true)
	private String dialogId;
	@XmlAttribute
	private String textKey;

	public String getDialogId() {
		return dialogId;
	}

	/** @return the key of the entry's text, or null */
	public String getTextKey() {
		return textKey;
	}
}
