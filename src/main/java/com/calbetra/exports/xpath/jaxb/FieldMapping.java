package com.calbetra.exports.xpath.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * The element of the XML document that holds the value of a field: its path of element names
 * separated by '/', from the root element, or for a column from the row element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FieldMapping {

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(required = true)
	private String path;
	/** The data category; columns take their table's. */
	@XmlAttribute
	private String category;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getCategory() {
		return category;
	}
}
