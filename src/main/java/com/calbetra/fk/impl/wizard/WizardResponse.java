package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.action.ActionRef;

/**
 * A response from the wizard to the UI.
 */
public interface WizardResponse {
	/**
	 * Built from the model response plus any changes collected during the transition.
	 */
	public ActionRef getAction();

	public String getStateId();

	public boolean isSuccess();

}
