package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardItem;

/**
 * Wizards that can be stopped and resumed.
 *
 */
public interface ResumableWizardController extends WizardController {
    /**
     * Sets the wizard of this controller.
     *
     * @param wizard
     */
    void setWizard(Wizard wizard);

    /**
     * Returns the current wizard.
     *
     * @return Wizard currently attached to the panel wizard.
     */
    Wizard getWizard();

    /**
     * Resumes the wizard.
     *
     * @return
     */
    public ControllerResponse processResume();

    /**
     * Goes to any given state in the panel.
     *
     * @param to
     *            State to go to.
     *
     * @return
     * @throws InvalidWizardTransitionException
     */
    public ControllerResponse processGoToState(WizardItem to)
            throws InvalidWizardTransitionException;

    /**
     * Starts the wizard at the given state.
     *
     * @param to
     *            State to go to.
     * @throws InvalidWizardTransitionException
     * @return
     */
    public ControllerResponse processStartAtState(WizardItem to)
            throws InvalidWizardTransitionException;

}
