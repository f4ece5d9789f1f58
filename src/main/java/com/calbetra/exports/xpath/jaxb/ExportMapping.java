package com.calbetra.exports.xpath.jaxb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.calbetra.imports.DataCategory;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * The mapping between the document and its XML form: the root element, the data categories, and
 * the element of each field and table. The XML exporter writes through it and the XML importers
 * read through it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ExportMapping {

	@XmlAttribute(required = true)
	private String root;
	/** The field that holds the tax year of a document. */
	@XmlAttribute
	private String yearField;
	@XmlElement(name = "category")
	private List<DataCategory> categories = new ArrayList<DataCategory>();
	@XmlElement(name = "field")
	private List<FieldMapping> fields = new ArrayList<FieldMapping>();
	@XmlElement(name = "table")
	private List<TableMapping> tables = new ArrayList<TableMapping>();

	/** @return the name of the root element */
	public String getRoot() {
		return root;
	}

	public String getYearField() {
		return yearField;
	}

	public List<DataCategory> getCategories() {
		return categories;
	}

	/** @return the mapped fields of the document level */
	public List<FieldMapping> getFields() {
		return fields;
	}

	public List<TableMapping> getTables() {
		return tables;
	}

	/** @return the absolute XPath of a field of the document level */
	public String getXPath(FieldMapping field) {
		return "/" + root + "/" + field.getPath();
	}

	/** @return the absolute XPath of the row elements of a table */
	public String getXPath(TableMapping table) {
		return "/" + root + "/" + table.getPath();
	}

	/**
	 * @param path the id of a field or of a column
	 * @return the XPaths of the elements the field is read from; empty if it is not mapped
	 */
	public Collection<String> getSource(String path) {
		List<String> sources = new ArrayList<String>();
		for (FieldMapping field : fields) {
			if (field.getId().equals(path)) {
				sources.add(getXPath(field));
			}
		}
		for (TableMapping table : tables) {
			for (FieldMapping column : table.getColumns()) {
				if (column.getId().equals(path)) {
					sources.add(getXPath(table) + "/" + column.getPath());
				}
			}
		}
		return sources;
	}
}
