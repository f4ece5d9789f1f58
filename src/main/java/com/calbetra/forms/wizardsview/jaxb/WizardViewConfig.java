package com.calbetra.forms.wizardsview.jaxb;

import com.calbetra.forms.wizardsview.WizardViewMode;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * How a wizard is shown: its mode and the tree of its states, if it shows one.
 */
public class WizardViewConfig {

	@XmlAttribute
	private WizardViewMode type;
	@XmlElement
	private StateTreeNode stateTree;

	/** @return the mode, or null for the standard one */
	public WizardViewMode getType() {
		return type;
	}

	/** @return the root of the state tree, whose children are the first level, or null */
	public StateTreeNode getStateTree() {
		return stateTree;
	}
}
