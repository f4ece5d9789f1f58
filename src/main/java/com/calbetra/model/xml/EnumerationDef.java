package com.calbetra.model.xml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * An enumeration of the values a text field may take.
 */
public class EnumerationDef {

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(name = "static")
	private boolean isStatic = true;
	@XmlElement(name = "entry")
	private List<EnumEntryDef> entries = new ArrayList<EnumEntryDef>();

	public String getId() {
		return id;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public List<EnumEntryDef> getEntries() {
		return entries;
	}
}
