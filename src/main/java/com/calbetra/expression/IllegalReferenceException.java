package com.calbetra.expression;

/**
 * Thrown when an expression or a context operation names an element that the model does not have.
 */
public class IllegalReferenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalReferenceException(String reference) {
		super("unknown reference '" + reference + "'");
	}
}
