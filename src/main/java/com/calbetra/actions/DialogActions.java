package com.calbetra.actions;

/**
 * The commands that end a dialog.
 */
public enum DialogActions implements DialogAction {
	OK, CANCEL, FORCE_CLOSE
}
