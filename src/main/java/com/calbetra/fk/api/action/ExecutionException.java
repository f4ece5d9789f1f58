/*
 * Checked exception that keeps a message text and its format arguments in its own fields. super()
 * receives neither, so callers must read them through getMessageText and getArguments.
 */
package com.calbetra.fk.api.action;

public class ExecutionException extends Exception {
    private static final long serialVersionUID = 7254538228434802487L;

    private String message;
	private Object[] arguments;

	public ExecutionException(String message, Object... arguments) {
		super();
		this.message = message;
		this.arguments = arguments;
	}

	public String getMessageText() {
		return message;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
