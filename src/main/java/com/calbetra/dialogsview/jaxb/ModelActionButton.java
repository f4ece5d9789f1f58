package com.calbetra.dialogsview.jaxb;

import com.calbetra.data.DataPath;
import com.calbetra.data.DataPathImpl;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A button of a dialog that runs a model action, in the dialog's group unless it names its own.
 */
public class ModelActionButton {

	/** The id of the model action. */
	@XmlAttribute(required = true)
	private String id;
	/** The group the action runs in, as JSON path text such as {"children":0}. */
	@XmlAttribute
	private String context;

	public String getId() {
		return id;
	}

	/** @return the group of the action, or null for the dialog's group */
	public DataPath getContext() {
		return context == null ? null : new DataPathImpl(context);
	}

	@Override
	public String toString() {
		return "ModelActionButton[" + id + "]";
	}
}
