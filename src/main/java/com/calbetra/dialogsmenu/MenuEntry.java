package com.calbetra.dialogsmenu;

/**
 * An entry of the dialogs menu: a dialog, a submenu or a separator.
 */
public interface MenuEntry {
}
