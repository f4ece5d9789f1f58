package com.calbetra.model.action;

import com.calbetra.model.validation.Validation;

/**
 * The validation a model action asks for before it runs: under a condition, of problems from a
 * severity up.
 */
public class ValidationDescriptor {

	/** A condition on the document, seen from a group. */
	public interface Condition {
		Object evaluate(com.calbetra.data.DataModel data, com.calbetra.data.DataPath path);
	}

	private final Condition condition;
	private final Validation.Severity severity;

	public ValidationDescriptor(Condition condition, Validation.Severity severity) {
		this.condition = condition;
		this.severity = severity;
	}

	/** @return the condition, or null when the validation always applies */
	public Condition getCondition() {
		return condition;
	}

	public Validation.Severity getSeverity() {
		return severity;
	}
}
