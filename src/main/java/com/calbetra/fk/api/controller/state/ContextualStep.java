package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.data.Context;

/**
 * Context/Item identification interface
 */
public interface ContextualStep  extends Step {

    /**
     * Identifies the context or item this step works on.
     */
    public String getIdentifier();

    /**
     * The context of this step.
     *
     * @return processing context
     */
    public Context getContext();

}
