/*
 * Drives a controller's panel flow through the wizard returned by getAbstractWizard(). Start,
 * proceed and reverse each ask the wizard for a WizardResponse and turn it into a
 * ControllerResponse with processWizardResponse. When that gives null, they fall back to
 * processEnterState. Proceed and reverse first run processLeaveState, which saves and then cleans
 * up. Each stage chains the same way: a response with an action gets the next callback and is
 * returned, and a response whose accepts(null) is false ends the chain. Otherwise the stage's
 * messages are propagated and appended to the next stage's result. The cancel and dispose hooks
 * forward cancel, suspend and close to the wizard.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.workflow.StateTransition;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.controller.WizardController;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.controller.flow.Callback;
import com.calbetra.fk.impl.wizard.WizardResponse;
import com.calbetra.wizard.Transition;

import java.util.List;

/**
 * Superclass for controllers whose panel flow is driven by a wizard.
 */
public abstract class AbstractWizardControllerImpl extends AbstractCancellableControllerImpl implements WizardController {

  /**
   * Passed as the argument of the error logs written by hooks that find no wizard.
   */
  protected static final String WIZARD_NOT_SET_MESSAGE = ": the wizard is not set. Please invoke setWizard() to set it";

  @Override
  public String getDialogId() {
    // The wizard and the main model must both be set; otherwise no dialog id exists and null is
    // returned without asking the wizard.
    if (getAbstractWizard() != null && getMainTransientModel() != null) {
      return getAbstractWizard().getDialogId(getMainTransientModel());
    }
    return null;
  }

  @Override
  public ControllerResponse processStart() {
    // The wizard must be set here. A non-null converted response, such as an action, a state
    // change or a stay after failure, is returned as is. Null means the wizard succeeded with
    // neither an action nor a state id, so the entry step runs.
    WizardResponse response = getAbstractWizard().start(getMainTransientModel(), getLocale());
    ControllerResponse result = processWizardResponse(response, buildCallbackNext());
    return result != null ? result : processStartPt2();
  }

  /**
   * Override point for what follows a start that needs no further action.
   */
  protected ControllerResponse processStartPt2() {
    return processEnterState();
  }

  @Override
  public ControllerResponse processProceed() {
    // The current state is left with the PROCEED transition before the wizard moves on.
    ControllerResponse leaveResponse = processLeaveState(Transition.PROCEED);
    List previousMessages = null;
    if (leaveResponse != null) {
      previousMessages = leaveResponse.getMessages();
      propagateUpdates(previousMessages);
      // An action is returned at once, with a next-step callback attached so the flow can resume
      // after it. The cast assumes the response is an ActionResult.
      if (leaveResponse.getAction() != null) {
        ((ActionResult) leaveResponse).setCallback(buildCallbackNext());
        return leaveResponse;
      } else if (!leaveResponse.accepts(null)) {
        return leaveResponse;
      }
    }
    ControllerResponse result = processProceedPt2();
    // Messages from the leave step are appended to the proceed result.
    return appendUpdates(result, previousMessages);
  }

  protected ControllerResponse processProceedPt2() {
    // Advances the wizard. The conversion follows the same null-means-enter-state rule as start.
    WizardResponse response = getAbstractWizard().proceed(getMainTransientModel(), getLocale());
    ControllerResponse result = processWizardResponse(response, buildCallbackNext());
    return result != null ? result : processProceedPt2Pt2();
  }

  protected ControllerResponse processProceedPt2Pt2() {
    return processEnterState();
  }

  @Override
  public ControllerResponse processReverse() throws InvalidWizardTransitionException {
    // With an inactive wizard, reverse is called here before leaving the state and its return is
    // discarded. processReversePt2 then calls reverse again.
    if (!getAbstractWizard().isActive()) {
      getAbstractWizard().reverse(getMainTransientModel(), getLocale());
    }
    ControllerResponse leaveResponse = processLeaveState(Transition.REVERSE);
    List previousMessages = null;
    if (leaveResponse != null) {
      previousMessages = leaveResponse.getMessages();
      propagateUpdates(previousMessages);
      if (leaveResponse.getAction() != null) {
        ((ActionResult) leaveResponse).setCallback(buildCallbackNext());
        return leaveResponse;
      } else if (!leaveResponse.accepts(null)) {
        return leaveResponse;
      }
    }
    ControllerResponse result = processReversePt2();
    return appendUpdates(result, previousMessages);
  }

  protected ControllerResponse processReversePt2() throws InvalidWizardTransitionException {
    WizardResponse response = getAbstractWizard().reverse(getMainTransientModel(), getLocale());
    ControllerResponse result = processWizardResponse(response, buildCallbackNext());
    return result != null ? result : processReversePt2Pt2();
  }

  protected ControllerResponse processReversePt2Pt2() {
    return processEnterState();
  }

  /**
   * Saves with the given transition, chaining the save response like the other stages. Only when
   * the save neither returns an action nor fails accepts(null) does cleanup run.
   */
  protected ControllerResponse processLeaveState(StateTransition transition) {
    ControllerResponse saveResponse = processSave(transition);
    List previousMessages = null;
    if (saveResponse != null) {
      previousMessages = saveResponse.getMessages();
      propagateUpdates(previousMessages);
      if (saveResponse.getAction() != null) {
        ((ActionResult) saveResponse).setCallback(buildCallbackNext());
        return saveResponse;
      } else if (!saveResponse.accepts(null)) {
        return saveResponse;
      }
    }
    ControllerResponse result = processLeaveStatePt2();
    return appendUpdates(result, previousMessages);
  }

  protected ControllerResponse processLeaveStatePt2() {
    // Cleanup is a partial reset, because shouldDoFullResetOnCleanup returns false.
    cleanup();
    return ActionResult.proceed(this);
  }

  /**
   * Examples: a null or failed response gives stay. A success with an action gives
   * processModelResponse's result, defaulting to proceed. A success with a state id ensures a
   * proceed result and sets the callback. A success with neither gives null, so the caller enters
   * the state.
   */
  protected ControllerResponse processWizardResponse(WizardResponse response, Callback callback) {
    ActionResult result;
    if (response != null && response.isSuccess()) {
      result = null;
      ActionRef action = response.getAction();
      if (action != null) {
        result = (ActionResult) processModelResponse(action, ActionResult.proceed(this));
      }
      if (response.getStateId() != null) {
        if (result == null) {
          result = ActionResult.proceed(this);
        }
        // The callback is attached only when a state id is present. An action without one keeps
        // whatever callback processModelResponse gave it.
        result.setCallback(callback);
      }
    } else {
      result = ActionResult.stay(this);
    }
    return result;
  }

  protected ControllerResponse processEnterState() {
    if (getAbstractWizard() == null) {
      getLogger().error("#processEnterState: {}", WIZARD_NOT_SET_MESSAGE);
      return ActionResult.stay(this);
    }
    // Data is backed up before the wizard's dialog context is set and the adapter is reloaded from
    // the presentation model.
    backupData();
    // set dialog context
    setDefaultContext(getAbstractWizard().getDialogContext(getMainTransientModel()));
    loadAdapter(getPresentationTransientModel());

    ExecutionStep handler = getOnLoadActionHandler();
    if (handler != null) {
      // The on-load handler, when present, runs as an action; otherwise the flow proceeds.
      return new ActionResult(this, handler);
    } else {
      return ActionResult.proceed(this);
    }
  }

  @Override
  protected void processPreRestoreCancel() {
    if (getAbstractWizard() == null) {
      getLogger().error("#processPreRestoreCancel: {}", WIZARD_NOT_SET_MESSAGE);
      return;
    }
    // Before restoring, the wizard's context is marked for deletion on cancel.
    setDeleteContextOnCancel(getAbstractWizard().getWizardContext(getMainTransientModel()));
  }

  @Override
  protected void processPostRestoreCancel() {
    if (getAbstractWizard() == null) {
      getLogger().error("#processPostRestoreCancel: {}", WIZARD_NOT_SET_MESSAGE);
      return;
    }
    // After the restore, the wizard itself is cancelled.
    getAbstractWizard().cancel(getMainTransientModel(), getLocale());
  }

  @Override
  protected ControllerResponse processPreDisposeOk() {
    super.processPreDisposeOk();
    // The wizard is suspended after the superclass's pre-dispose work. A null action gives a null
    // response; any other action is converted with proceed as the default.
    ActionRef action = getAbstractWizard().suspend(getMainTransientModel(), getLocale());
    if (action == null) {
      return null;
    } else {
      return processModelResponse(action, ActionResult.proceed(this));
    }
  }

  @Override
  protected void processPreDisposeForceClose() {
    super.processPreDisposeForceClose();
    getAbstractWizard().close(getMainTransientModel(), getLocale());
  }

  /**
   * Must be non-null before start, proceed, reverse or dispose is called. Only the enter-state and
   * cancel paths check for null.
   */
  protected abstract com.calbetra.fk.impl.wizard.WizardController getAbstractWizard();

  @Override
  protected boolean shouldDoFullResetOnCleanup() {
    return false;
  }
}
