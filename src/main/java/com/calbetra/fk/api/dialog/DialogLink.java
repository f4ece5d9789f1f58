/*
 * Declares a dialog item with display text and a target string.
 */
package com.calbetra.fk.api.dialog;

public interface DialogLink extends DialogItem {

    String getText();

    String getTarget();

}
