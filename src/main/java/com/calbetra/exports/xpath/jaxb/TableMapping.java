package com.calbetra.exports.xpath.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * The elements of the XML document that hold the rows of a table: the path of the row element,
 * repeated once per row, and the paths of the columns within it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TableMapping {

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(required = true)
	private String path;
	@XmlAttribute(required = true)
	private String category;
	@XmlElement(name = "field")
	private List<FieldMapping> columns = new ArrayList<FieldMapping>();

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getCategory() {
		return category;
	}

	public List<FieldMapping> getColumns() {
		return columns;
	}
}
