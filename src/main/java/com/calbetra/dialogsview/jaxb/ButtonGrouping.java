package com.calbetra.dialogsview.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.dialogsview.LayoutElement;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

/**
 * Buttons of a layout that are given the same width or the same height.
 */
public class ButtonGrouping {

	@XmlElements({ @XmlElement(name = "button", type = ButtonType.class), @XmlElement(name = "gap", type = Gap.class),
			@XmlElement(name = "modelAction", type = ModelActionButtonPlaceholder.class) })
	private List<LayoutElement> buttons = new ArrayList<LayoutElement>();

	public List<LayoutElement> getButtons() {
		return buttons;
	}
}
