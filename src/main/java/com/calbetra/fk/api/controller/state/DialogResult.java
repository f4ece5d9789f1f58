/*
 * Maps dialog outcomes to DialogActions values, with one outcome that has none; fromAction
 * reverses the mapping.
 */
package com.calbetra.fk.api.controller.state;

import com.calbetra.actions.DialogActions;

/**
 * Dialog Response associated with Dialog position between Dialog cancelation, acceptation or other.
 *
 */
public enum DialogResult {
    OK (DialogActions.OK),
    FORCE_CLOSE (DialogActions.FORCE_CLOSE),
    CANCEL(DialogActions.CANCEL),
    /**
     * Built with the no-argument constructor, so its action stays null.
     */
    LEAVE_AND_ENTER_STATE;

    private DialogActions action;

    private DialogResult() {}
    private DialogResult(DialogActions action) {
       this.action = action;
    }

    /**
     * Linear scan comparing by reference; a null action matches LEAVE_AND_ENTER_STATE, and an
     * unmatched action returns null.
     */
    public static DialogResult fromAction(DialogActions action) {
        for (DialogResult result : DialogResult.values()) {
            if (result.action == action) {
                return result;
            }
        }
        return null;
    }

}
