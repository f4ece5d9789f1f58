package com.calbetra.model.action;

/**
 * The outcome of a value change: the alert to show after it, if any.
 */
public class UpdateResult {

	private final String alertId;

	public UpdateResult(String alertId) {
		this.alertId = alertId;
	}

	/** @return the id of the alert to show, or null */
	public String getActions() {
		return alertId;
	}
}
