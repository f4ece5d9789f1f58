package com.calbetra.fk.api.validation;

import java.util.List;

/**
 * 
 * The output of the {@link ValidationService}. It contains the list of
 * {@link ValidationProblem}s found during the validation.
 *
 */
public interface ValidationReport {

	/**
	 * Indicates if the validated input is valid.
	 * @return true if the input is valid, false otherwise.
	 */
	public boolean isValid();

	/**
	 * gets the list of individual {@link ValidationProblem}s found by the {@link ValidationService}
	 * @return a list of the problems found
	 */
	public List<ValidationProblem> getProblems();

}
