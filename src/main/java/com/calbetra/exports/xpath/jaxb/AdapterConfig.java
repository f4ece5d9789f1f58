package com.calbetra.exports.xpath.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlList;

/**
 * A model adapter of the version, bound from io.xml: the dialog that uses it and the kind by
 * which the session asks for it, with what the adapter of its type needs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AdapterConfig {

	/** The types of adapter. */
	@XmlEnum
	public enum AdapterType {
		/** The list of one table, securities or double-taxation entries. */
		@XmlEnumValue("securitiesList") SECURITIES_LIST,
		@XmlEnumValue("importTransfer") IMPORT_TRANSFER,
		@XmlEnumValue("taxStatement") TAX_STATEMENT
	}

	@XmlAttribute(required = true)
	AdapterType type;
	/** The dialog whose presentation model the adapter fills, or none. */
	@XmlAttribute
	String dialog;
	/** The kind by which the session asks for the adapter, e.g. "securities.wv", or none. */
	@XmlAttribute
	String kind;
	/** The meta model of the presentation model; without, the version's own. */
	@XmlAttribute
	String model;
	/** The table of a list or of a tax statement. */
	@XmlAttribute
	String table;
	/** The columns of a list, in the order of the parameters of its row text. */
	@XmlAttribute
	@XmlList
	List<String> columns = new ArrayList<String>();
	/** The text of a row of a list. */
	@XmlAttribute
	String textKey;
	@XmlAttribute
	String isinColumn;
	@XmlAttribute
	String nameColumn;
}
