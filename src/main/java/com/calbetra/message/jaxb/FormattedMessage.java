package com.calbetra.message.jaxb;

import com.calbetra.message.TextStyle;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A configured text with the way it is laid out, such as a paragraph of an alert.
 */
public class FormattedMessage extends Message {

	@XmlAttribute
	private TextStyle format = TextStyle.PARAGRAPH;

	public TextStyle getFormat() {
		return format;
	}
}
