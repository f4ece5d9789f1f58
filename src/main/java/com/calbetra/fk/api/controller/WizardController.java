package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;

/**
 * A WizardController is the sequenced version of {@link DialogController}.
 */
public interface WizardController  extends ModalDialogController {

  /**
   * Starts the wizard.
   *
   * @return
   */
  public ControllerResponse processStart();

  /**
   * Moves forward a state. Unlike processReverse, it declares no InvalidWizardTransitionException.
   */
  public ControllerResponse processProceed();

  /**
   * Regresses to the previous state.
   * 
   * @return
   * @throws InvalidWizardTransitionException
   */
  public ControllerResponse processReverse() throws InvalidWizardTransitionException;

}
