package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.data.Context;

/**
 * An initial Step that tells from which context the dialog should start from.
 *
 */
public interface StartupStep extends Step {

    /**
     * The name of the Dialog to open
     * @return
     */
    public String getTargetName();

    public Context getContext();



    /**
     * START if the controller was created to process a response, RESUME if it was returned to.
     */
    public StartMode getStartMode();

}
