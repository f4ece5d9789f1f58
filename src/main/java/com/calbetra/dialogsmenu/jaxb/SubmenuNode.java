/*
 * Binds a submenu element of the menu XML: a required text key over child dialog, submenu and
 * separator entries, kept in document order, so submenus can nest to any depth.
 */
package com.calbetra.dialogsmenu.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.dialogsmenu.MenuEntry;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

/**
 * A menu entry that holds further entries under a text.
 */
public class SubmenuNode implements MenuEntry {

	@XmlAttribute(required = true)
	private String textKey;
	/**
	 * Each child element becomes the type its annotation names, so a dialog child here is this
	 * package's menu DialogNode.
	 */
	@XmlElements({ @XmlElement(name = "dialog", type = DialogNode.class), @XmlElement(name = "submenu", type = SubmenuNode.class),
			@XmlElement(name = "separator", type = SeparatorNode.class) })
	private List<MenuEntry> entries = new ArrayList<MenuEntry>();

	public String getTextKey() {
		return textKey;
	}

	public List<MenuEntry> getEntries() {
		return entries;
	}
}
