/*
 * Holds an action's enabled flag and an optional alert id. When asked, it turns the id into an
 * AlertView through the form context and keeps that view for the locale last requested.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.util.Utils;
import com.calbetra.fk.api.action.ActionState;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.util.ToStringHelper;

import java.util.Locale;

public class AlertResult implements ActionState {
	private FormContext model;
	private String alertId;
	private AlertView descriptor;
	private Locale locale;
	/**
	 * The two-argument constructor passes true, so the flag is true unless a caller supplies false
	 * or null.
	 */
	private Boolean result = true;
	
	public AlertResult(FormContext model, String alertId) {
		this(model, alertId, true);
	}
	
	public AlertResult(FormContext model, String alertId, Boolean result) {
		this.model = model;
		this.alertId = alertId;
		this.result = result;
	}

	@Override
	public boolean isActive() {
		return alertId != null;
	}

	@Override
	public AlertView getMessage(Locale locale) {
		// Rebuilds the descriptor when none is cached or the locale has changed. While alertId is
		// null the descriptor stays null, so this check reruns on every call.
		if (descriptor == null || Utils.differs(locale, this.locale)) {
			resolve(locale);
		}
		return descriptor;
	}
	
	protected void resolve(Locale locale) {
		if (alertId != null) {
			descriptor = model.buildAlert(alertId, locale);
		}
		
		this.locale = locale;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "result", result,
					     "alertId", alertId, 
					     "alertDescriptor", descriptor);
	}

	@Override
	public Boolean getEnabled() {
		return result;
	}
	
}
