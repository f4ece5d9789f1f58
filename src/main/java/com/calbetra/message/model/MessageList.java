/*
 * Holds messages in the order they are added; add returns this list, so calls can be chained.
 */
package com.calbetra.message.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages in order.
 */
public class MessageList {

	private final List<Message> messages = new ArrayList<Message>();

	public MessageList add(Message message) {
		messages.add(message);
		return this;
	}

	/**
	 * Hands out the backing list itself, not a copy, so changes by the caller show here.
	 */
	public List<Message> getMessages() {
		return messages;
	}
}
