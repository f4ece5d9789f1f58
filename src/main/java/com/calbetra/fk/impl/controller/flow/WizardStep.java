package com.calbetra.fk.impl.controller.flow;

import com.calbetra.fk.api.controller.state.StartMode;
import com.calbetra.fk.api.controller.state.StartupStep;
import com.calbetra.fk.api.data.Context;

/**
 * A step that asks the view to run a wizard on a context, started anew or resumed.
 */
public class WizardStep implements StartupStep {

    private String wizardId;
    private Context context;
    private StartMode startMode;

    public WizardStep(String wizardId, Context context, StartMode startMode) {
        this.wizardId = wizardId;
        this.context = context;
        this.startMode = startMode;
    }

    @Override
    public String getTargetName() {
        return wizardId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public StartMode getStartMode() {
        return startMode;
    }

    /**
     * Nothing is done here: the view runs the wizard.
     */
    @Override
    public void perform() {
        // do nothing
    }
}
