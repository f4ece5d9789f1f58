/*
 * Pairs each alert type of the message library with one level, so callers can convert both ways
 * with getAlert and fromAlert.
 */
package com.calbetra.fk.api.alert;

import com.calbetra.message.alerts.AlertType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum AlertLevel {
	QUESTION(AlertType.QUESTION),
	INFO(AlertType.INFO),
	WARNING(AlertType.WARNING),
	ERROR(AlertType.ERROR);
	
	private static final Logger LOG = LoggerFactory.getLogger(AlertLevel.class);
	
	private AlertType alert;
	
	private AlertLevel(AlertType alert) {
		this.alert = alert;
	}
	
	public AlertType getAlert() {
		return alert;
	}
	
	/**
	 * Matches by identity; a type with no level, including null, is logged as an error and gives
	 * null.
	 */
	public static AlertLevel fromAlert(AlertType alert) {
		for (AlertLevel level : values()) {
			if (alert == level.getAlert()) {
				return level;
			}
		}
		LOG.error("unrecognized alert type {}", alert);
		return null;
	}
	
}
