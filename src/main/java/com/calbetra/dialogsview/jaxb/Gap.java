package com.calbetra.dialogsview.jaxb;

import com.calbetra.dialogsview.LayoutElement;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * Empty space between the buttons of a layout.
 */
public class Gap implements LayoutElement {

	/** The width in pixels; none for the layout's default gap. */
	@XmlAttribute
	private Integer width;

	public Integer getWidth() {
		return width;
	}
}
