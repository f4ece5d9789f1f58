package com.calbetra.model;

/**
 * Thrown when a model operation gets a context it cannot work in.
 */
public class ContextException extends Exception {

	private static final long serialVersionUID = 1L;

	public ContextException(String message) {
		super(message);
	}
}
