package com.calbetra.fk.api.validation;

import com.calbetra.model.validation.Validation;

/**
 * Defines the severity of a validation message.
 * It gives the equivalent severity used by the validation model.
 *
 */
public enum MessageSeverity {
	/**
	 * Each constant carries its validation-model counterpart, so conversion needs no lookup table.
	 */
	PROPOSAL(Validation.Severity.PROPOSAL),
	INFO(Validation.Severity.INFO),
	DIALOG_INFO(Validation.Severity.DIALOG_INFO),
	WARNING(Validation.Severity.WARNING),
	ERROR(Validation.Severity.ERROR),
	DIALOG_ERROR(Validation.Severity.DIALOG_ERROR);

	private Validation.Severity severity;

	MessageSeverity(Validation.Severity severity) {
		this.severity = severity;
	}

	/**
	 * Never null, because every declared constant passes a model enum constant.
	 */
	public Validation.Severity getSeverity() {
		return severity;
	}
}
