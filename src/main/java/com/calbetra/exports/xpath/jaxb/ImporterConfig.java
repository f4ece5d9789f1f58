package com.calbetra.exports.xpath.jaxb;

import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlList;

/**
 * An importer of the version, bound from io.xml: its name, its kind, the tax year its sources
 * must be of, and the categories of the mapping it imports.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ImporterConfig {

	/** The kinds of importer. */
	@XmlEnum
	public enum ImporterType {
		/** An XML document through the export mapping. */
		@XmlEnumValue("xml") XML,
		/** As XML, of master data; the session keeps a snapshot after it. */
		@XmlEnumValue("masterData") MASTER_DATA,
		/** The document file of an earlier year, into imported values. */
		@XmlEnumValue("previousYear") PREVIOUS_YEAR
	}

	@XmlAttribute(required = true)
	String name;
	@XmlAttribute(required = true)
	ImporterType type;
	/** Without, a source of any year is imported. */
	@XmlAttribute
	String year;
	/** Ids of the categories, separated by blanks; without, all. */
	@XmlAttribute
	@XmlList
	List<String> categories;
}
