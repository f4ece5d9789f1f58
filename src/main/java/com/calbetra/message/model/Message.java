package com.calbetra.message.model;

import com.calbetra.message.TextStyle;

/**
 * One message: the text key of its text, with the arguments, and its layout.
 */
public class Message {

	private final TextStyle type;
	private final String text;
	private final Object[] args;

	public Message(TextStyle type, String text, Object... args) {
		this.type = type;
		this.text = text;
		this.args = args;
	}

	public TextStyle getType() {
		return type;
	}

	/** @return the text key */
	public String getText() {
		return text;
	}

	public Object[] getArgs() {
		return args;
	}
}
