/*
 * Adapts a NavigableWizard to the WizardService interface on top of BaseWizardController. Each
 * call casts the inquiring FormContext to ModelContext to get the DataModel, takes the wizard's
 * data path from stateContext, and asks the wizard for states or transitions. States go out
 * wrapped in WizardStateItem objects bound to that model and path, and goToState expects such an
 * item back.
 */
package com.calbetra.fk.impl.wizard;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.WizardItem;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.util.ToStringHelper;
import com.calbetra.wizard.NavigableWizard;
import com.calbetra.wizard.TransitionResult;
import com.calbetra.wizard.WizardState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WizardImpl extends BaseWizardController implements
		WizardService {

	public WizardImpl(NavigableWizard delegate,
			Context wizardContext) {
		super(delegate, wizardContext);
	}

	@Override
	public NavigableWizard getWizard() {
		return (NavigableWizard) super.getWizard();
	}

	@Override
	public WizardItem getItem(FormContext inquirer) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		// If the model does not contain the wizard's path there is no current state, so null is
		// returned without asking the wizard.
		if (model.contains(context)) {
			WizardState current = getWizard()
					.getCurrentState(model, context);
			return current != null ? new WizardStateItem(current, model,
					context) : null;
		} else
			return null;
	}

	@Override
	public String describe(FormContext context) {
		WizardItem item = getItem(context);
		// The description is the current state's dialog id, through WizardStateItem.getLabel, or
		// null when there is no current item.
		return item == null ? null : item.getLabel();
	}

	@Override
	public List<WizardItem> getItems(FormContext context) {
		DataModel model = ((ModelContext) context).getDataModel();
		DataPath wizardContext = stateContext.getData();
		List<WizardState> stateList = getWizard().getCurrentStateList(
				model, wizardContext);
		// One item per state in the wizard's current state list, in its order, all bound to the
		// same model and path.
		List<WizardItem> result = new ArrayList<WizardItem>(stateList.size());
		for (WizardState state : stateList) {
			result.add(new WizardStateItem(state, model, wizardContext));
		}
		return result;
	}

	@Override
	public String getTitle() {
		return getWizard().getId();
	}

	@Override
	public WizardResponse goToState(FormContext context, WizardItem state,
			Locale locale) throws InvalidWizardTransitionException {
		try {
			DataModel model = ((ModelContext) context).getDataModel();
			DataPath wizardContext = stateContext.getData();
			ResponseCollector collector = new ResponseCollector();
			TransitionResult response = getWizard().gotoState(model, wizardContext,
					((WizardStateItem) state).getState(), collector, locale);
			// An empty collector is passed as null, which makes WizardResponseImpl tell
			// ActionResult.create there are no collected records.
			return WizardResponseImpl.fromWizardResponseWithContext(
					response,
					context,
					collector.isEmpty() ? null : collector);
		} catch (com.calbetra.wizard.InvalidWizardTransitionException e1) {
			// The wizard library's exception is wrapped in the API exception of the same simple
			// name.
			throw new InvalidWizardTransitionException(e1);
		}
	}

	@Override
	public boolean restoreState(FormContext context, String stateName) {
		DataModel model = ((ModelContext) context).getDataModel();
		DataPath wizardContext = stateContext.getData();
		WizardState target = getWizard().getState(stateName);
		// Unknown or disabled state names return false without asking the wizard to restore
		// anything.
		if (target != null && target.isEnabled(model, wizardContext)) {
			return wizard.restoreState(model, wizardContext, target, null);
		}
		return false;
	}

	@Override
	public WizardResponse resume(FormContext context, Locale locale) {
		DataModel model = ((ModelContext) context).getDataModel();
		DataPath wizardContext = stateContext.getData();
		ResponseCollector collector = new ResponseCollector();
		TransitionResult response = getWizard().resume(model, wizardContext,
				collector, locale);
		return WizardResponseImpl.fromWizardResponseWithContext(response, context,
				collector.isEmpty() ? null : collector);
	}

	@Override
	public boolean isComplete() {
		return wizard.supportsGoTo();
	}

	@Override
	public WizardItem findItem(FormContext inquirer, String id) {
		WizardState state = getWizard().getState(id);
		if (state != null) {
			DataModel model = ((ModelContext) inquirer).getDataModel();
			DataPath wizardContext = stateContext.getData();
			return new WizardStateItem(state, model, wizardContext);
		} else
			return null;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"id", getTitle()});
	}

}
