package com.calbetra.model.action;

import com.calbetra.message.model.MessageBox;

/**
 * What a model action tells its caller: a message to show and how the dialog goes on.
 */
public class ModelActionResponse {

	/** How the dialog that ran the action goes on. */
	public enum Outcome {
		NONE, OK, FORCE_CLOSE, PROCEED, CANCELED
	}

	private final MessageBox message;
	private final Outcome outcome;

	public ModelActionResponse(MessageBox message, Outcome outcome) {
		this.message = message;
		this.outcome = outcome;
	}

	public MessageBox getMessage() {
		return message;
	}

	public Outcome getOutcome() {
		return outcome;
	}
}
