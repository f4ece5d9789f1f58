package com.calbetra.notes;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * The note button of a dialog: the id of its note, which the note dialog is given, and the context
 * operation that leads from the dialog's group to the note's group (none: the same group).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NoteButtonDef {

	@XmlAttribute(required = true)
	String id;
	@XmlAttribute(required = true)
	String dialog;
	@XmlAttribute
	String context;
}
