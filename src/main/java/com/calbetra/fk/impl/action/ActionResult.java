/*
 * Builds and holds the result of running a model action: the response for the caller, the view
 * actions the model asked for, and the form context it ran on. The static create overloads funnel
 * into one method that can first push the collected changed items into the model and then wraps
 * the model result. Callers read the result through ActionResultView.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.action.ActionResponse;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.model.action.ModelActionResponse;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.adapter.response.IViewAction;
import com.calbetra.util.ToStringHelper;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionResult implements ActionResultView {
	private final static Logger logger = LoggerFactory.getLogger(ActionResult.class);
	
	private ActionResponse action;
	private List<IViewAction> requiredActions;
	/**
	 * Starts true, and create never changes it, so only an explicit setRunImmediately call turns
	 * it off.
	 */
	private boolean runImmediately = true;
	private FormContext model;
	
	@Override
	public FormContext getModel() {
		return model;
	}

	public void setModel(FormContext model) {
		this.model = model;
	}

	@Override
	public ActionResponse getAction() {
		return action;
	}

	public void setAction(ActionResponse action) {
		this.action = action;
	}

	@Override
	public List<IViewAction> getViewActions() {
		return requiredActions;
	}

	public void setRequiredActions(List<IViewAction> requiredActions) {
		this.requiredActions = requiredActions;
	}

	public boolean isRunImmediately() {
		return runImmediately;
	}

	public void setRunImmediately(boolean runImmediately) {
		this.runImmediately = runImmediately;
	}
	
	static public ActionRef create(ModelActionResult modelResult, ResponseCollector collector) {
		// With no model and no propagation, the collected changes are only attached to the
		// response.
		return create(modelResult, null, collector, false);
	}

	static public ActionRef create(ModelActionResult modelResult, FormContext model, ResponseCollector collector, boolean propagate) {
		// A null collector yields a null change list, which skips propagation and leaves the
		// response's item list null.
		return create(modelResult, model, (collector == null ? null : collector.collectResponses()), propagate);
	}
	
	static public ActionRef create(ModelActionResult modelResult, FormContext model, List<Item> changes, boolean propagate) {
		// Changes are pushed into the model only when there are changes, propagation is requested
		// and the model is a ModelContext. In every other case with propagation requested, an
		// error is logged and the result is still built.
		if (changes != null && propagate) {
			if (model != null) {
				if (model instanceof ModelContext) {
					((ModelContext) model).setEntities(changes);
				} else {
					logger.error("It is only possible to propagate changes on an {} and {} does not implement {}." +
							" No propagation will take place", ModelContext.class.getName(), 
							model.getClass().getName(), ModelContext.class.getName());
				}
			} else {
				logger.error("cannot propagate changes on an null model");
			}
		}
		
		ActionResult result = new ActionResult();

		result.setModel(model);
		
		// With a null model result, the returned object carries only the model, and getAction
		// returns null.
		if (modelResult != null) {
			ModelActionResponse ar = modelResult.getResponse();
			ActionControl action = new ActionControl();
			action.setDataList(changes);
			if (ar != null) {
				if (ar.getMessage() != null) {
					action.setMessage(new MessageAction(ar.getMessage()));
				}
				action.setCloseAction(ar.getOutcome());
			}
			result.setAction(action);
			
			// A null or empty view action list leaves requiredActions null rather than empty. A
			// non-empty list is copied, so later changes to the model result's list do not reach
			// this result.
			if (modelResult.getViewActions() != null && modelResult.getViewActions().size() > 0) {
				result.setRequiredActions(new LinkedList<>(modelResult.getViewActions()));
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "actionResult", action, "requiredActions", requiredActions,
			    "runActionsImmediately", runImmediately);
	}    
}
