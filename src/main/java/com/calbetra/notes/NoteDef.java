package com.calbetra.notes;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A configured note: shown when its condition holds for the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NoteDef {

	/** A rule expression evaluated at the document level. */
	@XmlAttribute(required = true)
	String condition;
	@XmlAttribute(required = true)
	String titleKey;
	@XmlAttribute(required = true)
	String textKey;
}
