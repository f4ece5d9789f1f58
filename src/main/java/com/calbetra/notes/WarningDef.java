package com.calbetra.notes;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A configured warning on a document: shown when its condition holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WarningDef {

	/** A rule expression evaluated at the document level. */
	@XmlAttribute(required = true)
	String condition;
	@XmlAttribute(required = true)
	String textKey;
}
