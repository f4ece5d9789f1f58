/*
 * Binds one wizard state to a data model and wizard data path, so that per-state queries on
 * completion, visits and content need no extra arguments. Item fields map onto the state: the
 * label is the dialog id, the key is the state id, the default value is completion and isRequired
 * is whether the state was visited.
 */
package com.calbetra.fk.impl.wizard;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;
import com.calbetra.wizard.WizardState;
import com.calbetra.wizard.jaxb.StateNode;

/**
 * Wrapper for the wizard state which is given back to the client.
 */
public class WizardStateItem implements WizardStateInfo {
	private final WizardState state;
	private final DataModel model;
	private final DataPath wizardContext;

	public WizardStateItem(WizardState state, DataModel model,
			DataPath context) {
		this.state = state;
		this.model = model;
		this.wizardContext = context;
	}

	@Override
	public String getLabel() {
		return state.getDialogId();
	}

	@Override
	public String getKey() {
		return state.getId();
	}

	@Override
	public Boolean getDefaultValue() {
		return state.isComplete(model, wizardContext);
	}

	@Override
	public boolean isRequired() {
		return state.isVisited(model, wizardContext);
	}

	@Override
	public boolean hasContent() {
		return state.hasContent(model, wizardContext);
	}

	/**
	 * When the state is a StateNode that reports ignoring can-have-content for this model and
	 * path, the answer is false whatever the state's own setting.
	 */
	@Override
	public boolean canHaveContent() {
		// effectively, if ignore can have content is set.
		if (ignoresCanHaveContent()) {
			return false;
		} else
			return state.canHaveContent();
	}

	@Override
	public boolean mustHaveContent() {
		return state.mustHaveContent(model, wizardContext);
	}

	public boolean ignoresCanHaveContent() {
		if (state instanceof StateNode) {
			return (((StateNode) state).ignoreCanHaveContent(model,
					wizardContext));
		}
		return false;
	}

	@Override
	public WizardState getState() {
		return state;
	}

	/**
	 * @return the wizardContext
	 */
	@Override
	public DataPath getWizardContext() {
		return wizardContext;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof WizardStateItem) {
			WizardStateItem o = (WizardStateItem) obj;
			// Equality and hash use only the state and the path, not the model, so items for the
			// same state and path built from different models compare equal.
			return Utils.isEqual(this.state, o.state)
					&& Utils.isEqual(this.wizardContext, o.wizardContext);
		} else
			return false;
	}

	@Override
	public int hashCode() {
		return Utils.hash(new Object[] {this.state, this.wizardContext});
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"id", state.getId(), "dialogId", getLabel()});
	}

}
