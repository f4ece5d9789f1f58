package com.calbetra.dialogsview.jaxb;

/**
 * Position of a button's text relative to its icon.
 */
public enum HorizontalPosition {
	LEFT, CENTER, RIGHT
}
