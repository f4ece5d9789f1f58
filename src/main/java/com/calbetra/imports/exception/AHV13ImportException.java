package com.calbetra.imports.exception;

import com.calbetra.imports.ImportProblem;

/**
 * Thrown when the source holds an AHV13 number (social security number) that does not have the
 * AHV13 format.
 */
public class AHV13ImportException extends ImportProblemException {

	private static final long serialVersionUID = 1L;

	private final String hint;
	private final String code;

	/**
	 * @param hint the text that tells the user the expected format
	 * @param code the id of the field that holds the number
	 */
	public AHV13ImportException(ImportProblem problem, String hint, String code) {
		super(problem);
		this.hint = hint;
		this.code = code;
	}

	public String getHint() {
		return hint;
	}

	public String getCode() {
		return code;
	}
}
