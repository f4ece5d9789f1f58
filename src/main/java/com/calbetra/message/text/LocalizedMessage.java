package com.calbetra.message.text;

import com.calbetra.message.TextStyle;
import com.calbetra.message.model.Message;
import com.calbetra.message.model.MessageList;

/**
 * A single plain message, given by its text key and arguments.
 */
public class LocalizedMessage extends MessageList {

	public LocalizedMessage(String id, Object[] args) {
		add(new Message(TextStyle.PLAIN, id, args));
	}
}
