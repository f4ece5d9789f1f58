package com.calbetra.forms.forms.jaxb;

import com.calbetra.data.DataPath;
import com.calbetra.data.DataPathImpl;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A page of a form shown in a group of the document, such as the view shown first.
 */
public class PageViewDescriptor {

	@XmlAttribute(name = "form", required = true)
	private String formId;
	@XmlAttribute(name = "page", required = true)
	private String pageId;
	/** The group as JSON text, such as {"children":0}; none is the document level. */
	@XmlAttribute(name = "context")
	private String pageContext;

	public String getFormId() {
		return formId;
	}

	public String getPageId() {
		return pageId;
	}

	public DataPath getPageContext() {
		return new DataPathImpl(pageContext);
	}
}
