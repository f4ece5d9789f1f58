package com.calbetra.actions;

/**
 * What ended or moved a dialog: a dialog command or a wizard transition.
 */
public interface DialogAction {
}
