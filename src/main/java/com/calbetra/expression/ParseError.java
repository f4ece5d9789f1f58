package com.calbetra.expression;

/**
 * Thrown when an expression or a context operation is not well formed.
 */
public class ParseError extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseError(String text, int position, String problem) {
		super(problem + " at " + position + " in '" + text + "'");
	}
}
