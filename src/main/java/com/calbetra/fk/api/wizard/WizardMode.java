package com.calbetra.fk.api.wizard;

/**
 * This enum represents the rendering modes available for a wizard.
 *
 */
public enum WizardMode {

	/** Standard rendering */
	STANDARD,
	/** Rendering with progress */
	PROGRESS;

}
