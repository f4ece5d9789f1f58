package com.calbetra.model.adapter.response;

/**
 * Asks the application to show a configured alert.
 */
public class ShowAlertWithId implements IViewAction {

	private final String alertId;

	public ShowAlertWithId(String alertId) {
		this.alertId = alertId;
	}

	public String getAlertId() {
		return alertId;
	}
}
