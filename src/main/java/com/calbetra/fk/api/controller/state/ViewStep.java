package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.controller.state.change.ChangeDescriptor;
import com.calbetra.fk.api.controller.state.view.ViewDescriptor;

/**
 * A ViewStep is a step that changes a view. Changes
 * can be Opening the dialog, Closing it or Showing it.
 *
 */
public interface ViewStep extends Step {

    /**
     * A non-contextual descriptor of the View, to know what to set up.
     * @return The identifier of the view.
     */
    public ViewDescriptor getViewDescriptor ();

    /**
     * The change to be done to a view
     * @return
     */
    public ChangeDescriptor getChangeDescriptor();


}
