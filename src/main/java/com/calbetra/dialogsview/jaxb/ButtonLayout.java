package com.calbetra.dialogsview.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.dialogsview.LayoutElement;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlElements;

/**
 * The button bar of a dialog: its buttons, gaps and model-action buttons in order, and the groups
 * of buttons of equal width or height.
 */
public class ButtonLayout {

	@XmlElementWrapper(name = "sequence")
	@XmlElements({ @XmlElement(name = "button", type = ButtonType.class), @XmlElement(name = "gap", type = Gap.class),
			@XmlElement(name = "modelAction", type = ModelActionButtonPlaceholder.class) })
	private List<LayoutElement> sequence;
	@XmlElement(name = "widthGroup")
	private List<ButtonGrouping> widthGroupings = new ArrayList<ButtonGrouping>();
	@XmlElement(name = "heightGroup")
	private List<ButtonGrouping> heightGroupings = new ArrayList<ButtonGrouping>();

	/** @return the elements in order, or null when the layout has no sequence */
	public List<LayoutElement> getSequence() {
		return sequence;
	}

	public List<ButtonGrouping> getWidthGroupings() {
		return widthGroupings;
	}

	public List<ButtonGrouping> getHeightGroupings() {
		return heightGroupings;
	}
}
