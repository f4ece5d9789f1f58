package com.calbetra.imports.exception;

import com.calbetra.imports.ImportProblem;

/**
 * An import exception that carries the problem of the source.
 */
public abstract class ImportProblemException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ImportProblem problem;

	protected ImportProblemException(ImportProblem problem) {
		super(problem.getMessage());
		this.problem = problem;
	}

	public ImportProblem getProblem() {
		return problem;
	}
}
