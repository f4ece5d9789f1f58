package com.calbetra.help;

import java.util.Locale;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A place in the help: its bookmark and named destination in the help file, and what it explains,
 * a dialog, a field by model id, or a form page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HelpTarget {

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute
	private String dialog;
	@XmlAttribute
	private String model;
	@XmlAttribute
	private String form;
	@XmlAttribute
	private String page;
	@XmlAttribute(required = true)
	private String titleKey;
	/** Key of the text of the bookmark, which differs with the language of the help file. */
	@XmlAttribute(required = true)
	private String bookmarkKey;
	/** The named destination, the same in the help file of every language. */
	@XmlAttribute(required = true)
	private String destination;

	@XmlTransient
	private HelpConfig config;

	@SuppressWarnings("unused")
	private void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		config = (HelpConfig) parent;
	}

	public String getId() {
		return id;
	}

	String getDialog() {
		return dialog;
	}

	String getModel() {
		return model;
	}

	String getForm() {
		return form;
	}

	String getPage() {
		return page;
	}

	String getTitleKey() {
		return titleKey;
	}

	public String getBookmark(Locale locale) {
		return config.getMetaModel().getStaticText(bookmarkKey, locale);
	}

	public String getNamedDestination(Locale locale) {
		return destination;
	}
}
