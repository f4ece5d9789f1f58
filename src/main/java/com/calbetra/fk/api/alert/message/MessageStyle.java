/*
 * Wraps each text style of the message library in one constant; getMessage converts one way and
 * fromMessage the other.
 */
package com.calbetra.fk.api.alert.message;

/**
 * Mirrors the text styles of the message library.
 */
public enum MessageStyle {
	
	PARAGRAPH(com.calbetra.message.TextStyle.PARAGRAPH),
	LIST_ITEM(com.calbetra.message.TextStyle.LIST_ITEM),
	PLAIN(com.calbetra.message.TextStyle.PLAIN);
	
	private com.calbetra.message.TextStyle message;
	
	private MessageStyle(com.calbetra.message.TextStyle message) {
		this.message = message;
	}
	
	/**
	 * Matches by identity; a style with no constant, including null, gives null.
	 */
	public static MessageStyle fromMessage(com.calbetra.message.TextStyle message) {
		for (MessageStyle style : values()) {
			if (style.message == message) {
				return style;
			}
		}
		return null;
	}
	
	public com.calbetra.message.TextStyle getMessage() {
		return message;
	}
}
