package com.calbetra.wizard;

/**
 * Thrown when a wizard does not allow a transition from its current state.
 */
public class InvalidWizardTransitionException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String wizardPath;
	private final Transition transition;

	public InvalidWizardTransitionException(String wizardPath, Transition transition) {
		super("Wizard '" + wizardPath + "' does not allow transition " + transition);
		this.wizardPath = wizardPath;
		this.transition = transition;
	}

	public String getWizardPath() {
		return wizardPath;
	}

	public Transition getTransition() {
		return transition;
	}
}
