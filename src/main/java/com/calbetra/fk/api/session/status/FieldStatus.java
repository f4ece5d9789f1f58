/*
 * A field's status as one of four outcomes, with a message and a detail step for a locale.
 */
package com.calbetra.fk.api.session.status;

import com.calbetra.fk.api.controller.state.ExecutionStep;

import java.util.Locale;

public interface FieldStatus {
	
	public enum Outcome {
		OK,
		PROPOSABLE,
		INVALID,
		UNKNOWN
	}
	
    public Outcome getStatus();

	public ExecutionStep getDetail(Locale locale);
	
	public String getMessage();
	
}
