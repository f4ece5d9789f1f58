package com.calbetra.core;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The configuration of a version, read from its version.xml: its text bundles, properties, the
 * parameters of its dynamic texts, and the model ids of its view keys.
 */
@XmlRootElement(name = "version")
@XmlAccessorType(XmlAccessType.FIELD)
public class VersionConfig implements InterpretedViewConfig {

	/** A name and a value. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Entry {
		@XmlAttribute(required = true)
		String name;
		@XmlAttribute(required = true)
		String value;
	}

	@XmlAttribute(required = true)
	private String id;
	/** Base names of the text bundles, looked up in order. */
	@XmlElement(name = "texts")
	private List<String> texts = new ArrayList<String>();
	@XmlElement(name = "property")
	private List<Entry> properties = new ArrayList<Entry>();
	/** A text key and the rule expressions of its parameters, separated by ';'. */
	@XmlElement(name = "dynamicText")
	private List<Entry> dynamicTexts = new ArrayList<Entry>();
	/** A view key and its model id. */
	@XmlElement(name = "viewKey")
	private List<Entry> viewKeys = new ArrayList<Entry>();

	String getId() {
		return id;
	}

	List<String> getTexts() {
		return texts;
	}

	String getProperty(String name) {
		return find(properties, name);
	}

	String getDynamicTextParams(String key) {
		return find(dynamicTexts, key);
	}

	@Override
	public String getModelId(String key) {
		return find(viewKeys, key);
	}

	private static String find(List<Entry> entries, String name) {
		for (Entry e : entries) {
			if (e.name.equals(name)) {
				return e.value;
			}
		}
		return null;
	}
}
