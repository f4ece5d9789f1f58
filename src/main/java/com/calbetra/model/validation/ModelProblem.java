package com.calbetra.model.validation;

/**
 * A problem that validation found in a document: which rule found it, how grave it is and how it
 * is processed.
 */
public interface ModelProblem {

	/**
	 * How grave a problem is, from the mildest to the gravest; the same ranks as
	 * {@link Validation.Severity}.
	 */
	enum Severity {
		PROPOSAL, INFO, DIALOG_INFO, WARNING, ERROR, DIALOG_ERROR;

		/** @return the rank of the severity, 0 for the mildest */
		public int getValue() {
			return ordinal();
		}

		/** @return the rank of the severity, as {@link #getValue()} */
		public int getCode() {
			return getValue();
		}

		/** @return the constant of the rank or value; it must exist */
		public static Severity fromValue(int value) {
			return values()[value];
		}
	}

	/** How a problem is processed: on its own, or together with the problems it depends on. */
	enum Type {
		REGULAR, AGGREGATED
	}

	/** @return the id of the rule that found the problem */
	String getId();

	Severity getSeverity();

	Type getType();
}
