package com.calbetra.model.validation;

/**
 * Validation of model values.
 */
public interface Validation {

	/**
	 * Severity of a validation rule, from the mildest to the gravest.
	 */
	enum Severity {
		PROPOSAL, INFO, DIALOG_INFO, WARNING, ERROR, DIALOG_ERROR;

		/** @return the rank of the severity, 0 for the mildest */
		public int getLevel() {
			return ordinal();
		}
	}
}
