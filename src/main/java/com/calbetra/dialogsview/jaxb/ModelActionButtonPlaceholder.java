package com.calbetra.dialogsview.jaxb;

import com.calbetra.dialogsview.LayoutElement;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * The place of a model-action button in a layout, shown with an icon.
 */
public class ModelActionButtonPlaceholder implements LayoutElement {

	/** The id of the model action. */
	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(name = "icon")
	private String iconKey;

	public String getId() {
		return id;
	}

	public String getIconKey() {
		return iconKey;
	}
}
