/*
 * Simple dialog controller that keeps a dialog id and reloads its adapter when that id changes. On
 * load it reads a dialog cycle strategy from the main version descriptor's dialog config. When a
 * strategy exists and isLocationOpenInAncestor() is true, the dialog shows the strategy's alert or
 * else force-closes itself. Otherwise it backs up data and runs any on-load handler. loadPt2Pt2
 * builds a stay result that forwards the strategy's command to the parent as a DialogResult.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.actions.DialogActions;
import com.calbetra.core.MetaModel;
import com.calbetra.dialogs.jaxb.DialogConfigNode;
import com.calbetra.dialogs.jaxb.DialogCycleStrategy;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.DialogController;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.DialogResult;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.WizardRules;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.controller.result.ActionSpec;
import com.calbetra.fk.impl.controller.result.CallbackPolicy;

/**
 * A common super class for simple dialog controllers.
 * 
 * Supports dialog cycle strategy having optional associated alert and command for parent.
 */
public class DialogControllerImpl extends AbstractCancellableControllerImpl implements DialogController {

  private String dialogId;

  @Override
  public void setDialogId(String dialogId) {
    // A null id always reloads, and an equal non-null id does nothing. For example, setting "a"
    // twice loads once.
    if (dialogId == null || !dialogId.equals(this.dialogId)) {
      this.dialogId = dialogId;
      loadAdapter(getPresentationTransientModel());
    }
  }

  @Override
  public String getDialogId() {
    return dialogId;
  }

  @Override
  public ControllerResponse load() {
    DialogCycleStrategy dialogCycleStrategy = getDialogCycleStrategy();
    // When this holds, the normal load is replaced by an alert or a forced close.
    if (dialogCycleStrategy != null && isLocationOpenInAncestor()) {
      String alertId = dialogCycleStrategy.getAlertId();
      if (alertId != null) {
        FormContext fc = getPresentationTransientModel();
        AlertView alertView = fc.buildAlert(alertId, getLocale());
        if (alertView != null) {
          // The alert result carries a callback built from the strategy.
          return new ActionResult(this, alertView, buildCallbackNext(dialogCycleStrategy), true);
        }
      }
      // A missing alert id, or a null from buildAlert, leads straight to the forced close.
      return loadPt2(dialogCycleStrategy);
    }

    // Normal load path: no strategy applies.
    backupData();

    ExecutionStep handler = getOnLoadActionHandler();
    if (handler == null) {
      return ActionResult.proceed(this);
    } else {
      return new ActionResult(this, handler, null);
    }
  }

  protected ControllerResponse loadPt2(DialogCycleStrategy dialogCycleStrategy) {
    ControllerResponse result;
    // Example: a strategy with a parent command gives CallbackPolicy.ALWAYS plus a callback; with
    // no command, or with no strategy, the policy is NEVER and no callback is set.
    boolean needsCallback = (dialogCycleStrategy != null && dialogCycleStrategy.getCommandForParent() != null);
    ActionSpec actionSpec = new ActionSpec(this,
        DialogResult.FORCE_CLOSE, needsCallback ? CallbackPolicy.ALWAYS : CallbackPolicy.NEVER);
    if (needsCallback) {
      result = new ActionResult(this, actionSpec, buildCallbackNext(dialogCycleStrategy), needsCallback);
    } else {
      result = new ActionResult(this, actionSpec);
    }

    return result;
  }

  /**
   * Always stays. A parent action is added only when a strategy, a command, a parent and a
   * DialogResult mapping for that command all exist. A command with no mapping is logged.
   */
  protected ControllerResponse loadPt2Pt2(DialogCycleStrategy dialogCycleStrategy) {
    ControllerResponse result = ActionResult.stay(this);
    if (dialogCycleStrategy != null) {
      DialogActions command = dialogCycleStrategy.getCommandForParent();
      if (command != null) {
        Controller parentController = getParentController();
        if (parentController != null) {
          DialogResult dr = DialogResult.fromAction(command);
          if (dr != null) {
            ((ActionResult) result).addAction(new ActionSpec(parentController, dr, CallbackPolicy.NEVER));
          } else {
            getLogger().error("unrecognized command {}", command);
          }
        }
      }
    }
    return result;
  }

  /**
   * A null descriptor or dialog config gives a null strategy.
   */
  protected DialogCycleStrategy getDialogCycleStrategy() {
    DialogCycleStrategy result = null;
    MetaModel sessionLevelDescriptor = getMainVersionDescriptor();
    if (sessionLevelDescriptor != null) {
      DialogConfigNode configNode = sessionLevelDescriptor.getDialogConfig();
      if (configNode != null) {
        result = configNode.getDialogCycleStrategy();
      }
    }
    return result;
  }

  @Override
  public void cleanup() {
    // The id is cleared before the superclass cleanup, so the next setDialogId call always
    // reloads.
    dialogId = null;
    super.cleanup();
  }

  @Override
  protected boolean shouldDoFullResetOnCleanup() {
    return true;
  }

  @Override
  public WizardRules getWizard() {
    return null;
  }

}
