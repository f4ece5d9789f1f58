package com.calbetra.model.xml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.model.enumeration.Enumeration;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * An enumeration of the values a text field may take.
 */
public class EnumerationDef implements Enumeration {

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

	/** The text of an entry whose parameters depend on the document is given without them. */
	@Override
	public String getEntryText(Locale locale, String value, String variant) {
		for (EnumEntryDef e : entries) {
			if (e.getValue().equals(value)) {
				String text = new MessageFormat(e.model.getMetaModel().getStaticText(e.getTextKey(), locale), locale).format(new Object[0]);
				return variant == null ? text : variant + " " + text;
			}
		}
		return null;
	}
}
