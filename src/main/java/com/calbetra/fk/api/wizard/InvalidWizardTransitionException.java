package com.calbetra.fk.api.wizard;

/**
 * This exceptions denotes a Wizard error. It occurs when a
 * wizard does not support a transition.
 *
 */
public class InvalidWizardTransitionException extends Exception {

	private static final long serialVersionUID = 8140363082867152022L;

	public InvalidWizardTransitionException(String wizardPath, String transition) {
		super(String.format("Wizard '%s' does not support transition %s", wizardPath, transition));
	}

	/**
	 * Keeps only the wizard path and the transition name. The source exception and its transition
	 * must be non-null, and it is not chained as the cause.
	 */
	public InvalidWizardTransitionException(com.calbetra.wizard.InvalidWizardTransitionException i) {
		this(i.getWizardPath(), i.getTransition().name());
	}
}
