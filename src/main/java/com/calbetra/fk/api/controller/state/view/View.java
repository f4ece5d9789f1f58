package com.calbetra.fk.api.controller.state.view;

import com.calbetra.fk.api.data.Context;

/**
 * A view to be shown.
 *
 */
public interface View extends ViewDescriptor {
  /**
   * Name and description of the view. getLabel() is the window title.
   */
  public String getName();

  public String getDescription();

  /**
   * Returns any extra context in which the view should be operating.
   *
   * @return View context if having any, null otherwise.
   */
  public Context getContext();

  /**
   * Window title of the view.
   * @return
   */
  public String getLabel();
}
