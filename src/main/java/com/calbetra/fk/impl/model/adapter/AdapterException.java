package com.calbetra.fk.impl.model.adapter;

/**
 * Exception thrown in the case of a configuration error.
 */
public class AdapterException extends Exception {

	private static final long serialVersionUID = 2236984468446792597L;

	/**
	 * @param message - message string
	 */
	public AdapterException(String message) {
		// Checked exception: callers of createPrimaryAction and createSecondaryAction must catch
		// or declare it.
		super(message);
	}
	
	/**
	 * @param message - message string
	 * @param cause - the underlying Throwable
	 */
	public AdapterException(String message, Throwable cause) {
		super(message, cause);
	}
}
