package com.calbetra.dialogsmenu.jaxb;

import com.calbetra.dialogsmenu.MenuEntry;

/**
 * A line between two groups of menu entries.
 */
public class SeparatorNode implements MenuEntry {
}
