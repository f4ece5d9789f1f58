package com.calbetra.core.protection;

/**
 * Thrown when a protected file is opened without its password or with a wrong one.
 */
public class PasswordException extends Exception {

	private static final long serialVersionUID = 1L;

	public PasswordException(String message) {
		super(message);
	}
}
