package com.calbetra.imports.exception;

import com.calbetra.imports.ImportProblem;

/**
 * Thrown when the source cannot be imported at all, e.g. because it is no document of the
 * mapping. It carries the problem.
 */
public class ImportValueException extends ImportProblemException {

	private static final long serialVersionUID = 1L;

	public ImportValueException(ImportProblem problem) {
		super(problem);
	}
}
