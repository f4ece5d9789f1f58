package com.calbetra.wizard;

import com.calbetra.model.action.ModelActionResult;

/**
 * The result of a wizard transition: whether it took place, the state the wizard is in after it,
 * and the result of a model action that it ran.
 */
public class TransitionResult {

	private final boolean success;
	private final String stateId;
	private final ModelActionResult modelResponse;

	/**
	 * @param stateId the state the wizard is in, or null when it is not running
	 * @param modelResponse the result of a model action that the transition ran, or null
	 */
	public TransitionResult(boolean success, String stateId, ModelActionResult modelResponse) {
		this.success = success;
		this.stateId = stateId;
		this.modelResponse = modelResponse;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getStateId() {
		return stateId;
	}

	public ModelActionResult getModelResponse() {
		return modelResponse;
	}
}
