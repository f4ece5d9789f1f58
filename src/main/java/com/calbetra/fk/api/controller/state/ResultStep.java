package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.controller.Controller;

/**
 * Object that returns to whoever handled the target controller a control object
 * and an exit reason.
 *
 */
public interface ResultStep extends Step {

    /**
     * The controller that finished, handed back together with its DialogResult.
     */
    public Controller getController();

    /**
     * Final position of the dialog.
     */
    public DialogResult getResult();

}
