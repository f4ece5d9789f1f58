package com.calbetra.forms.wizardsview.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * A node of the tree in which a wizard shows its states: a group of nodes, a state, or both. Its
 * title is built from text keys: the title, a parameter and a qualifier whose key takes the
 * suffix of the node's status.
 */
public class StateTreeNode {

	@XmlAttribute
	private String id;
	/** The wizard state the node stands for, or null for a group. */
	@XmlAttribute
	private String state;
	@XmlAttribute
	private String title;
	@XmlAttribute
	private String param;
	@XmlAttribute
	private String qualifier;
	@XmlAttribute
	private String description;
	@XmlElement(name = "node")
	private List<StateTreeNode> children = new ArrayList<StateTreeNode>();

	public String getId() {
		return id;
	}

	/** @return the id of the wizard state, or null */
	public String getState() {
		return state;
	}

	/** @return the text key of the title */
	public String getTitle() {
		return title;
	}

	/** @return the text key of the title's parameter, or null */
	public String getParam() {
		return param;
	}

	/** @return the text key of the title's qualifier, or null */
	public String getQualifier() {
		return qualifier;
	}

	/** @return the text key of the description, or null */
	public String getDescription() {
		return description;
	}

	public List<StateTreeNode> getChildren() {
		return children;
	}
}
