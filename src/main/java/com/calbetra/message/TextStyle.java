package com.calbetra.message;

/**
 * How a message text is laid out.
 */
public enum TextStyle {
	PARAGRAPH, LIST_ITEM, PLAIN
}
