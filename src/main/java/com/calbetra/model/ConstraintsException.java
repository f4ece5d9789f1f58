package com.calbetra.model;

import java.util.Arrays;

import com.calbetra.message.alerts.AlertType;

/**
 * Thrown when a change breaks a constraint of the model. It carries the text key of its message
 * with the arguments, and how grave it is.
 */
public class ConstraintsException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String messageKey;
	private final Object[] messageArgs;
	private final AlertType severity;
	private final boolean recoverable;
	private boolean notified;

	public ConstraintsException(String messageKey, AlertType severity, boolean recoverable, Object... messageArgs) {
		super(messageKey + Arrays.toString(messageArgs));
		this.messageKey = messageKey;
		this.messageArgs = messageArgs;
		this.severity = severity;
		this.recoverable = recoverable;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public Object[] getMessageArgs() {
		return messageArgs;
	}

	public AlertType getSeverity() {
		return severity;
	}

	/** @return whether the flow can go on despite the violation; its message key then names the alert that asks */
	public boolean isRecoverable() {
		return recoverable;
	}

	/** @return whether the user was already told of the violation */
	public boolean getNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	/** @return the broken constraint, as its message key and arguments */
	public String getViolations() {
		return getMessage();
	}
}
