package com.calbetra.model.adapter.response;

import java.util.Locale;

import com.calbetra.message.alerts.AlertType;

/**
 * Asks the application to show an alert with a given message. Buttons, responses and title that
 * are left null come from the alert type.
 */
public class ShowAlert implements IViewAction {

	private final AlertType alertDefinition;
	private final String message;
	private final Locale locale;
	private String[] buttons;
	private Integer defaultResponse;
	private Integer[] validResponses;
	private String title;
	private boolean buttonsEqualWidth;

	public ShowAlert(AlertType alertDefinition, String message, Locale locale) {
		this.alertDefinition = alertDefinition;
		this.message = message;
		this.locale = locale;
	}

	public AlertType getAlertDefinition() {
		return alertDefinition;
	}

	public String getMessage() {
		return message;
	}

	public Locale getLocale() {
		return locale;
	}

	public String[] getButtons() {
		return buttons;
	}

	public Integer getDefaultResponse() {
		return defaultResponse;
	}

	public Integer[] getValidResponses() {
		return validResponses;
	}

	public String getTitle() {
		return title;
	}

	public boolean isButtonsEqualWidth() {
		return buttonsEqualWidth;
	}
}
