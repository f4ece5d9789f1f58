package com.calbetra.fk.api.validation;

import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.data.Item;

import java.util.List;

/**
 * Carries a message key and arguments rather than text. No message is passed to Exception, so
 * getMessage() is null, and toString shows only the class name and key.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 8328058488647844816L;

	private boolean recoverable;

	private String messageKey;

	private AlertLevel type;

	private Object[] arguments;

	private List<Item> problems;
	
	/**
	 * Starts false. Only setNotified changes it.
	 */
	private boolean notified = false;

	public ValidationException(String messageKey, Object... args) {
		// Without an explicit level the exception is an ERROR.
		this(messageKey, AlertLevel.ERROR, args);
	}
	
	/**
	 * 
	 * @param messageKey The key to find the message associated to this exception.
	 * @param type the ValidationException type to use.
	 * @param args The arguments to use with the final message.
	 */
	public ValidationException(String messageKey, AlertLevel type, Object... args) {
		this.messageKey = messageKey;
		this.type = type;
		// The varargs array is kept as passed, so later changes to it show through getArguments().
		this.arguments = args;
	}

	/**
	 *
	 * @return The key to find the message associated to this exception.
	 */
	public String getMessageKey() {
		return messageKey;
	}

	/**
	 *
	 * @return An array with all the arguments of the exception message.
	 */
	public Object[] getArguments() {
		return arguments;
	}

	/**
	 *
	 * @return A list of metamodel items involved in the exception.
	 */
	public List<Item> getProblems() {
		// Null until setProblems is called.
		return problems;
	}

	/**
	 *
	 * @param problems The metamodel items involved in the exception.
	 */
	public void setProblems(List<Item> problems) {
		this.problems = problems;
	}

	/**
	 *
	 * @return true if the ValidationException can allow the flow to continue.
	 */
	public boolean isRecoverable() {
		// False unless setRecoverable(true) was called.
		return recoverable;
	}

	/**
	 *
	 * @param recoverable true to indicate this exception can be recovered.
	 */
	public void setRecoverable(boolean recoverable) {
		this.recoverable = recoverable;
	}

	@Override
	public String toString() {
		return String.format("%s[id=%s]", getClass().getName(), this.messageKey);
	}

	/**
	 *
	 * @return The {@link AlertLevel} of this exception.
	 */
	public AlertLevel getType() {
		return type;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}
}
