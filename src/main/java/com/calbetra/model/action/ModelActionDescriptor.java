package com.calbetra.model.action;

import com.calbetra.data.DataPath;
import com.calbetra.model.adapter.response.IViewAction;

/**
 * Asks the application to run another model action, in a group of the document.
 */
public class ModelActionDescriptor implements IViewAction {

	private final IModelAction actionDefinition;
	private final DataPath contextData;

	public ModelActionDescriptor(IModelAction actionDefinition, DataPath contextData) {
		this.actionDefinition = actionDefinition;
		this.contextData = contextData;
	}

	/** @return whether there is an action to run */
	public boolean isExecutable() {
		return actionDefinition != null;
	}

	public IModelAction getActionDefinition() {
		return actionDefinition;
	}

	public DataPath getContextData() {
		return contextData;
	}
}
