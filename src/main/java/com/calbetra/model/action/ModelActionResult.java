package com.calbetra.model.action;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.model.adapter.response.IViewAction;

/**
 * The result of a model action: its response and the view actions it asks for, in order.
 */
public class ModelActionResult {

	private final ModelActionResponse response;
	private final List<IViewAction> viewActions;

	public ModelActionResult(ModelActionResponse response, List<IViewAction> viewActions) {
		this.response = response;
		this.viewActions = viewActions == null ? new ArrayList<IViewAction>() : viewActions;
	}

	public ModelActionResponse getResponse() {
		return response;
	}

	public List<IViewAction> getViewActions() {
		return viewActions;
	}
}
