package com.calbetra.imports.exception;

import com.calbetra.imports.ImportProblem;
import com.calbetra.util.ToStringHelper;

/**
 * Thrown when the source is a document of another tax year than the importer expects.
 */
public class YearImportException extends ImportProblemException {

	private static final long serialVersionUID = 1L;

	private final Object expectedValue;
	private final Object actualValue;

	public YearImportException(ImportProblem problem, Object expectedValue, Object actualValue) {
		super(problem);
		this.expectedValue = expectedValue;
		this.actualValue = actualValue;
	}

	/** @return the year the importer expects */
	public Object getExpectedValue() {
		return expectedValue;
	}

	/** @return the year of the source, or null if it has none */
	public Object getActualValue() {
		return actualValue;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "expectedValue", expectedValue, "actualValue", actualValue, "problem", getProblem());
	}
}
