/*
 * A checked import exception that pairs an ErrorDescriptor with an expected value and an actual
 * value. Both values start null and are set afterwards through their setters. Unlike the
 * descriptors in the other import exceptions, this one can be replaced through setErrorDescriptor
 * after construction.
 */
package com.calbetra.fk.api.importer;

import com.calbetra.util.ToStringHelper;

public class YearImportException extends Exception {

	private static final long serialVersionUID = -4010418231626948307L;
	/**
	 * Both values are untyped Objects, so the caller that throws decides what is compared and
	 * stored.
	 */
	private Object expectedValue;
	private Object actualValue;
	private ErrorDescriptor errorDescriptor;

	public YearImportException(ErrorDescriptor errorDescriptor) {
		super();
		this.errorDescriptor = errorDescriptor;
	}

	public YearImportException(ErrorDescriptor errorDescriptor,
			String message) {
		super(message);
		this.errorDescriptor = errorDescriptor;
	}

	public YearImportException(ErrorDescriptor errorDescriptor,
			String message, Throwable cause) {
		super(message, cause);
		this.errorDescriptor = errorDescriptor;
	}

	public Object getExpectedValue() {
		return expectedValue;
	}

	public void setExpectedValue(final Object expected) {
		this.expectedValue = expected;
	}

	public Object getActualValue() {
		return actualValue;
	}

	public void setActualValue(final Object actual) {
		this.actualValue = actual;
	}

	/**
	 * @param errorDescriptor
	 *            the errorDescriptor to set
	 */
	public void setErrorDescriptor(final ErrorDescriptor errorDescriptor) {
		this.errorDescriptor = errorDescriptor;
	}

	public ErrorDescriptor getErrorDescriptor() {
		return this.errorDescriptor;
	}

	/**
	 * Builds the text with ToStringHelper.describe, passing alternating names and values for
	 * expectedValue, actualValue and errorDescriptor.
	 */
	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"expectedValue", expectedValue,
				"actualValue", actualValue, "errorDescriptor", errorDescriptor});
	}

}
