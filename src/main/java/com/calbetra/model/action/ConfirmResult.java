package com.calbetra.model.action;

/**
 * The confirmation a value change needs: the alert that asks for it, and whether the change may go
 * on once it is confirmed.
 */
public class ConfirmResult {

	private final String alertId;
	private final Boolean proceed;

	public ConfirmResult(String alertId, Boolean proceed) {
		this.alertId = alertId;
		this.proceed = proceed;
	}

	public String getAlerts() {
		return alertId;
	}

	public Boolean getResponses() {
		return proceed;
	}
}
