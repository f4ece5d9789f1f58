package com.calbetra.forms.wizardsview;

/**
 * How a wizard is presented.
 */
public enum WizardViewMode {
	STANDARD, PROGRESS
}
