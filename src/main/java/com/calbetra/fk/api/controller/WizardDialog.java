package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.wizard.WizardStep;

/**
 * A wizard dialog holding a wizard and reporting whether its context or
 * dialog changed.
 *
 */
public interface WizardDialog extends WizardController {

    /**
     * Holds a WizardStep, while ResumableWizardController holds a Wizard.
     */
    void setWizard(WizardStep wizard);

    WizardStep getWizard();

    boolean contextChanged();

    boolean dialogChanged();

}
