package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.action.ActionResult;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.util.ToStringHelper;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.wizard.TransitionResult;

/**
 * Immutable once built; the action may carry collected changes.
 */
public class WizardResponseImpl implements WizardResponse {
	private ActionRef action;
	private String stateId;
	private boolean success;

	public WizardResponseImpl(String stateId,
			ActionRef action, boolean success) {
		super();
		this.action = action;
		this.stateId = stateId;
		this.success = success;
	}

	@Override
	public ActionRef getAction() {
		return action;
	}

	@Override
	public String getStateId() {
		return stateId;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Gets a response from a wizard transition result.
	 */
	public static WizardResponseImpl fromWizardResponse(
			TransitionResult response, FormContext context) {
		// Convenience form that attaches no collected changes.
		return fromWizardResponseWithContext(response, context, null);
	}

	/**
	 * Gets a response from a wizard transition result.
	 */
	public static WizardResponseImpl fromWizardResponseWithContext(
			TransitionResult response, FormContext context,
			ResponseCollector collector) {
		// The response must not be null. Its model response, state id and success flag are carried
		// over.
		return fromModelResponseWithContext(response.getModelResponse(),
				response.getStateId(), response.isSuccess(), context, collector);
	}

	/**
	 * Gets a wizard response from a model response.
	 * 
	 * @param response
	 *            A response from the model.
	 * @param currentStateId
	 *            the currentStateId returned from the wizard.
	 * @param success
	 *            the success flag.
	 * @param context
	 *            the local model context.
	 */
	public static WizardResponseImpl fromModelResponse(ModelActionResult response,
			String currentStateId, boolean success, FormContext context) {
		// Convenience form that attaches no collected changes.
		return fromModelResponseWithContext(response, currentStateId, success,
				context, null);
	}

	/**
	 * Gets a wizard response from a model response.
	 * 
	 * @param response
	 *            A response from the model.
	 * @param currentStateId
	 *            the currentStateId returned from the wizard.
	 * @param success
	 *            the success flag.
	 * @param context
	 *            the local model context.
	 * @param collector
	 *            any additional responses collected by the stream. may be null.
	 */
	public static WizardResponseImpl fromModelResponseWithContext(ModelActionResult response,
			String currentStateId, boolean success, FormContext context,
			ResponseCollector collector) {
		// Whether collected changes are attached depends only on the collector being non-null. The
		// controllers in this package pass null for an empty collector.
		return new WizardResponseImpl(currentStateId,
				ActionResult.create(response, context, collector,
						collector != null), success);
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"currentStateId", stateId,
				"modelResponse", action, "success", success});
	}

}
