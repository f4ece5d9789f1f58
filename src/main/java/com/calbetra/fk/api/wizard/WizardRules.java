package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.session.FormContext;

/**
 * Availability, visibility and enabled state are asked per form context. isActive takes no
 * context.
 */
public interface WizardRules {

	/**
	 * Describes the wizard for the given context.
	 * @param modelContext the form context
	 * @return the description
	 */
	public String describe(FormContext modelContext);

	/**
	 * @param context the form context
	 * @return true if the wizard can be used
	 */
	public boolean isAvailable(FormContext context);

	/**
	 * @param context the form context
	 * @return true if the wizard is visible
	 */
	public boolean isVisible(FormContext context);

	/**
	 * @param context the form context
	 * @return true if the wizard is enabled
	 */
	public boolean isEnabled(FormContext context);

	/**
	 * @return true if the wizard is active
	 */
	public boolean isActive();

}
