/*
 * Widens ActionRef with the form context the action ran on and the view actions it requested.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.model.adapter.response.IViewAction;

import java.util.List;

public interface ActionResultView extends ActionRef {
	public FormContext getModel();
	public List<IViewAction> getViewActions();
}
