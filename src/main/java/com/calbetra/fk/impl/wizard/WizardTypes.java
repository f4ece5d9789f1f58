package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.wizard.WizardMode;
import com.calbetra.forms.wizardsview.WizardViewMode;

/**
 * Maps wizard view modes to wizard presentation modes.
 */
public class WizardTypes {

	/**
	 * Gets the wizard presentation mode associated with a given wizard view
	 * mode.
	 * 
	 * @param mode
	 *            the wizard mode - may be null, in which case the standard
	 *            presentation is assumed.
	 * @return the wizard presentation mode to be used.
	 */
	public static WizardMode typeFor(WizardViewMode mode) {
		// A null mode and every mode except PROGRESS map to STANDARD, so the result is never null.
		if (mode == null)
			return standardType();
		// Only PROGRESS has its own mapping; any other view mode falls to the default.
		switch (mode) {
		case PROGRESS:
			return WizardMode.PROGRESS;
		default:
			return standardType();
		}
	}

	/**
	 * Gets the standard type of wizard presentation.
	 * 
	 * @return the standard type.
	 */
	public static WizardMode standardType() {
		return WizardMode.STANDARD;
	}

}
