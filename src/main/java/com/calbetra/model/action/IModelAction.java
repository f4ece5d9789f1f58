package com.calbetra.model.action;

import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.message.model.MessageBox;
import com.calbetra.message.model.MessageList;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;

/**
 * An action of the model, run on a group of a document.
 */
public interface IModelAction {

	String getName();

	boolean isEnabled(ModelDefinition model, DataModel data, DataPath path) throws GroupException, ContextException;

	/** Runs the action and reports the values it changed. */
	ModelActionResult execute(ModelDefinition model, DataModel data, DataPath path, ChangeCollector collector, Locale locale)
			throws ActionExecutionException, ConstraintsException, GroupException, ContextException;

	/** @return the id of the alert that asks before the action runs, or null */
	String getAlertId(ModelDefinition model, DataModel data, DataPath path);

	/** @return the message box to show before the action runs, or null */
	MessageBox getMessageBox(ModelDefinition model, DataModel data, DataPath path);

	/** @return the messages that describe the action, or null */
	MessageList getMessages(ModelDefinition model, DataPath path);

	/** @return the validation to run before the action, or null */
	ValidationDescriptor getValidation();
}
