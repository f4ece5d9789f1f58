package com.calbetra.model;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.data.ValueContainer;
import com.calbetra.model.action.ConfirmResult;
import com.calbetra.model.action.UpdateResult;
import com.calbetra.model.constraints.Constraints;

/**
 * A field of the model: a value of one type in each group of its level, with its rules.
 */
public interface ModelEntry extends ModelNode {

	/** Who sets a value. */
	enum Origin {
		USER, IMPORT, ACTION
	}

	Object getValue(DataModel data, DataPath path) throws GroupException;

	Object getValue(ValueContainer container);

	Object getImportedValue(DataModel data, DataPath path) throws GroupException;

	Object getImportedValue(ValueContainer container);

	boolean isEnabled(DataModel data, DataPath path) throws GroupException;

	boolean isEnabled(ValueContainer container);

	boolean isCalculated(DataModel data, DataPath path) throws GroupException;

	boolean isCalculated(ValueContainer container);

	boolean isVisible(DataModel data, DataPath path) throws GroupException;

	boolean isVisible(ValueContainer container);

	boolean isMandatory(DataModel data, DataPath path) throws GroupException;

	boolean isMandatory(ValueContainer container);

	/** @return whether a calculated value has been replaced by a value of the user */
	boolean isOverridden(DataModel data, DataPath path) throws GroupException;

	boolean isOverridden(ValueContainer container);

	/** @return whether the user may replace the calculated value */
	boolean isOverridable(DataModel data, DataPath path) throws GroupException;

	/** @return whether the field is mandatory, enabled and still empty */
	boolean isFocusRequired(DataModel data, DataPath path) throws GroupException;

	/** @return whether an imported value can be taken over into the field */
	boolean isImportTransferable(DataModel data, DataPath path) throws GroupException;

	/**
	 * @throws ContainerException when the group is not of the field's level
	 */
	ValueContainer getValueContainer(DataModel data, DataPath path) throws GroupException, ContainerException;

	Constraints getConstraints(DataModel data, DataPath path);

	/**
	 * Sets a value after checking it against the constraints, and reports the values that changed.
	 */
	UpdateResult updateValue(DataModel data, DataPath path, Object value, ChangeCollector collector, Origin origin)
			throws GroupException, ContextException, ConstraintsException;

	/** @return the confirmation that the change needs, or null */
	ConfirmResult confirmUpdate(DataModel data, DataPath path, Object value)
			throws GroupException, ContextException, ConstraintsException;

	/** @return the text key of the message that shows the imported value */
	String getImportedMessageId(DataModel data, DataPath path) throws GroupException, ContainerException;

	/** @return the model action to run after an imported value was taken over */
	String getPostimportTransferActionId();

	/** @return the text key of the message for input in a wrong format */
	String getWrongFormatMessageCode(DataModel data, DataPath path) throws GroupException;

	boolean labelIsDynamic();
}
