/*
 * Wizard dialog whose wizard step doubles as the wizard controller. Leaving a state only saves.
 * Entering a state reloads only when the wizard's dialog id or dialog context differs from the
 * last one. It records both outcomes as flags, which dialogChanged() and contextChanged() report.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.util.Utils;
import com.calbetra.workflow.StateTransition;
import com.calbetra.fk.api.controller.WizardDialog;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.wizard.WizardController;

import java.util.List;

public class ProblemWizardControllerImpl extends AbstractWizardControllerImpl implements WizardDialog {

  /**
   * The flags start true and are reset to true on cleanup.
   */
  protected WizardStep wizard;
  protected String lastDialogId;
  protected boolean dialogChangedFlag = true;
  protected boolean contextChangedFlag = true;

  @Override
  protected void processPostRestoreCancel() {
    if (getAbstractWizard() == null) {
      getLogger().error("#processPostRestoreCancel: {}", WIZARD_NOT_SET_MESSAGE);
      return;
    }
    getAbstractWizard().cancel(getMainTransientModel(), getLocale());
  }

  /**
   * The save response is ignored, so leaving always proceeds and, unlike the superclass, runs no
   * cleanup.
   */
  @Override
  protected ControllerResponse processLeaveState(StateTransition transition) {
    processSave(transition);
    return ActionResult.proceed(this);
  }

  @Override
  protected ControllerResponse processEnterState() {
    // Read before the superclass entry step replaces the default context.
    Context previousContext = getDefaultContext();
    WizardController abstractWizard = getAbstractWizard();
    String dialogId = abstractWizard.getDialogId(getMainTransientModel());
    // A null id never counts as a change. For example, last "a" and now "b" is a change, while
    // last "a" and now null is not.
    boolean dialogChanged = dialogId != null && !dialogId.equals(lastDialogId);
    boolean contextChanged = Utils.differs(abstractWizard.getDialogContext(getMainTransientModel()), previousContext);
    List previousMessages = null;
    if (dialogChanged || contextChanged) {
      // The backup, context set and adapter reload in the superclass run only on a change.
      ControllerResponse loadResponse = super.processEnterState();
      if (loadResponse != null) {
        previousMessages = loadResponse.getMessages();
        propagateUpdates(previousMessages);
        if (loadResponse.getAction() != null) {
          ((ActionResult) loadResponse).setCallback(buildCallbackNext(dialogChanged, contextChanged));
          return loadResponse;
        } else if (!loadResponse.accepts(null)) {
          return loadResponse;
        }
      }
    }
    ControllerResponse result = processEnterStatePt2(dialogChanged, contextChanged);
    return appendUpdates(result, previousMessages);
  }

  protected ControllerResponse processEnterStatePt2(boolean dialogChanged, boolean contextChanged) {
    dialogChangedFlag = dialogChanged;
    contextChangedFlag = contextChanged;
    // getDialogId asks the wizard, so this stores the id just compared.
    lastDialogId = getDialogId();
    return ActionResult.proceed(this);
  }

  @Override
  public void setWizard(WizardStep wizardStep) {
    wizard = wizardStep;
  }

  @Override
  public WizardStep getWizard() {
    return wizard;
  }

  @Override
  protected WizardController getAbstractWizard() {
    // The wizard step must be a WizardController, or this cast fails.
    return (WizardController) getWizard();
  }
  
  @Override
  public void cleanup() {
    contextChangedFlag = true;
    dialogChangedFlag = true;
    super.cleanup();
  }
  
  /**
   * Clears the wizard and the last dialog id, so a later entry counts any dialog as changed.
   */
  @Override
  public void dispose() {
    wizard = null;
    lastDialogId = null;
    super.dispose();
  }
  
  @Override
  public boolean contextChanged() {
    return contextChangedFlag;
  }
  
  @Override
  public boolean dialogChanged() {
    return dialogChangedFlag;
  }
  
  
}
