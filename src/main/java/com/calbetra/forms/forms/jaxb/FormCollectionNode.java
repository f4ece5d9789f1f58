/*
 * Binds one XML element with a required id attribute and its repeated form elements, each bound as
 * a FormNode.
 */
package com.calbetra.forms.forms.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.forms.forms.ConfigurationChild;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * A named group of forms.
 */
public class FormCollectionNode implements ConfigurationChild {

	@XmlAttribute(required = true)
	private String id;
	@XmlElement(name = "form")
	private List<FormNode> forms = new ArrayList<FormNode>();

	public String getId() {
		return id;
	}

	/**
	 * Returns the live list, so a caller's changes alter this collection.
	 */
	public List<FormNode> getForms() {
		return forms;
	}
}
