package com.calbetra.dialogsmenu.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.dialogsmenu.MenuEntry;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The dialogs menu of a tax version, read from its menu.xml: dialogs, submenus and separators in
 * their order.
 */
@XmlRootElement(name = "menu")
public class DialogsMenuNode {

	@XmlElements({ @XmlElement(name = "dialog", type = DialogNode.class), @XmlElement(name = "submenu", type = SubmenuNode.class),
			@XmlElement(name = "separator", type = SeparatorNode.class) })
	private List<MenuEntry> entries = new ArrayList<MenuEntry>();

	public List<MenuEntry> getEntries() {
		return entries;
	}
}
