package com.calbetra.workflow;

import com.calbetra.actions.DialogAction;

/**
 * A move from one state of a workflow to another.
 */
public interface StateTransition extends DialogAction {
}
