/*
 * Declares an active flag, a localized alert message and a boxed Boolean enabled value.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.alert.AlertView;

import java.util.Locale;

public interface ActionState {
	public boolean isActive();
	
	public AlertView getMessage(Locale locale);
	
	public Boolean getEnabled();
}
