/*
 * Empty common supertype shared by buttons, links, indexed items and the button type enum.
 */
package com.calbetra.fk.api.dialog;

public interface DialogItem {

    // empty

}
