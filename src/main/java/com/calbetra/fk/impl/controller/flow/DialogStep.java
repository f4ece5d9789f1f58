package com.calbetra.fk.impl.controller.flow;

import com.calbetra.fk.api.controller.state.StartMode;
import com.calbetra.fk.api.controller.state.StartupStep;
import com.calbetra.fk.api.data.Context;

/**
 * A step that asks the view to open a dialog on a context. The dialog's controller is created for
 * it, so it always starts.
 */
public class DialogStep implements StartupStep {

    private String dialogId;
    private Context context;

    public DialogStep(String dialogId, Context context) {
        this.dialogId = dialogId;
        this.context = context;
    }

    @Override
    public String getTargetName() {
        return dialogId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public StartMode getStartMode() {
        return StartMode.START;
    }

    /**
     * Nothing is done here: the view opens the dialog.
     */
    @Override
    public void perform() {
        // do nothing
    }
}
