package com.calbetra.fk.impl.wizard;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.impl.action.ActionResult;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.wizard.BaseWizard;
import com.calbetra.wizard.TransitionResult;
import com.calbetra.wizard.WizardState;

import java.util.List;
import java.util.Locale;

/**
 * A wizard controller base class which provides rules for controlling the
 * wizard, using the API provided by the wizard itself.
 */
public abstract class BaseWizardController implements WizardController {

	/**
	 * The wizard being controlled.
	 */
	protected BaseWizard wizard;

	/**
	 * The data context in which the wizard is realized
	 */
	protected DataContext stateContext;

	/**
	 * The context must be a DataContext or construction fails on the cast. All operations run
	 * against its node inside the inquirer's model.
	 */
	public BaseWizardController(BaseWizard wizard, Context context) {
		this.wizard = wizard;
		this.stateContext = (DataContext) context;
	}

	/**
	 * Gets the wizard context as a Context object.
	 * 
	 * @param inquirer
	 *            the local inquiring session to resolve from
	 * 
	 * @return the datacontext.
	 */
	@Override
	public Context getWizardContext(FormContext inquirer) {
		// Every method here expects the inquirer to be a ModelContext.
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath result = wizard.getCurrentWizardContext(model,
				stateContext.getData());
		// Falls back to the controller's own state context when the wizard reports no current
		// context.
		return result == null ? stateContext : new DataContext(result);
	}

	/**
	 * Gets the active context for the dialog to render.
	 */
	@Override
	public Context getDialogContext(FormContext inquirer) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath wizardContext = stateContext.getData();
		DataPath result = wizard.getCurrentDialogContext(model, wizardContext);
		// Same fallback as getWizardContext when there is no current dialog context.
		return result != null ? new DataContext(result) : stateContext;
	}

	/**
	 * Gets the dialog of the wizard's current state, or null when it is in no state.
	 */
	@Override
	public String getDialogId(FormContext inquirer) {
		WizardState state = wizard.getCurrentState(((ModelContext) inquirer).getDataModel(),
				stateContext.getData());
		return state == null ? null : state.getDialogId();
	}

	/**
	 * Checks whether the wizard has a next state.
	 * 
	 * @param inquirer
	 *            for determining the wizard configuration and checking whether
	 *            proceed is enabled.
	 * @return true if there is another state.
	 */
	@Override
	public boolean isAvailable(FormContext inquirer) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		// Availability means a next state exists; isVisible likewise reports whether a previous
		// state exists.
		return wizard.hasNextState(model, context);
	}

	/**
	 * Checks whether the wizard has a previous state.
	 * 
	 * @param inquirer
	 *            for determining the wizard configuration and checking whether
	 *            reverse is enabled.
	 * @return true if there is a previous state.
	 */
	@Override
	public boolean isVisible(FormContext inquirer) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		return wizard.hasPreviousState(model, context);
	}

	@Override
	public WizardResponse proceed(FormContext inquirer, Locale locale) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		// A fresh collector for each call gathers the entities this transition adds or changes. It
		// is passed on only when non-empty, so an empty one yields an action without changes.
		ResponseCollector collector = new ResponseCollector();
		TransitionResult response = wizard.proceed(model, context, collector,
				locale);
		return WizardResponseImpl.fromWizardResponseWithContext(response, inquirer,
				collector.isEmpty() ? null : collector);
	}

	@Override
	public WizardResponse reverse(FormContext inquirer, Locale locale)
			throws InvalidWizardTransitionException {
		try {
			DataModel model = ((ModelContext) inquirer).getDataModel();
			DataPath context = stateContext.getData();
			ResponseCollector collector = new ResponseCollector();
			TransitionResult response = wizard.reverse(model, context,
					collector, locale);
			return WizardResponseImpl.fromWizardResponseWithContext(response, inquirer,
					collector.isEmpty() ? null : collector);
		} catch (com.calbetra.wizard.InvalidWizardTransitionException e) {
			// The wizard library's exception is wrapped in the API type so callers depend only on
			// the API.
			throw new InvalidWizardTransitionException(e);
		}
	}

	@Override
	public WizardResponse start(FormContext inquirer, Locale locale) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		ResponseCollector collector = new ResponseCollector();
		TransitionResult response = wizard.start(model, context, collector,
				locale);
		return WizardResponseImpl.fromWizardResponseWithContext(response, inquirer,
				collector.isEmpty() ? null : collector);
	}

	@Override
	public ActionRef suspend(FormContext inquirer, Locale locale) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		ResponseCollector collector = new ResponseCollector();
		ModelActionResult response = wizard.suspend(model, context,
				collector, locale);
		// Unlike the transitions, suspend always passes the collector. The last argument is true
		// only when something was collected.
		return ActionResult.create(response, inquirer, collector,
				!collector.isEmpty());
	}

	/**
	 * @return the wizard
	 */
	public BaseWizard getWizard() {
		return wizard;
	}

	@Override
	public WizardResponse cancel(FormContext inquirer, Locale locale) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		ResponseCollector collector = new ResponseCollector();
		TransitionResult response = wizard.cancel(model, context,
				collector, locale);
		return WizardResponseImpl.fromWizardResponseWithContext(response, inquirer,
				collector.isEmpty() ? null : collector);
	}

	@Override
	public void close(FormContext inquirer, Locale locale) {
		DataModel model = ((ModelContext) inquirer).getDataModel();
		DataPath context = stateContext.getData();
		ResponseCollector collector = new ResponseCollector();
		// The forceClose result is not returned; only collected entities reach the caller.
		wizard.forceClose(model, context, collector, locale);
		List<Item> responses = collector.collectResponses();
		// Entities are set on the inquirer only when the close added or changed something.
		// Otherwise its current entities are left untouched.
		if (!responses.isEmpty()) {
			((ModelContext) inquirer).setEntities(responses);
		}

	}

	@Override
	public boolean isEnabled(FormContext inquirer) {
		return wizard.isEnabled(((ModelContext) inquirer).getDataModel(),
				stateContext.getData());
	}

	@Override
	public boolean isActive() {
		return wizard.supportsReverse();
	}

}
