package com.calbetra.imports.exception;

import com.calbetra.imports.ImportProblem;

/**
 * Thrown when the source cannot be imported at all, e.g. because it is no document of the
 * mapping. It carries the problem.
 */
public class ImportValueException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ImportProblem problem;

	public ImportValueException(ImportProblem problem) {
		super(problem.getMessage());
		this.problem = problem;
	}

	public ImportProblem getProblem() {
		return problem;
	}
}
