package com.calbetra.model.action;

/**
 * Thrown when a model action fails; it carries the text key of its message and the arguments.
 */
public class ActionExecutionException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String messageId;
	private final Object[] arguments;

	public ActionExecutionException(String messageId, Object... arguments) {
		super(messageId);
		this.messageId = messageId;
		this.arguments = arguments;
	}

	public String getMessageId() {
		return messageId;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
