/*
 * Adapts a ModelEntry to the Input interface for one data path. Most queries first ask the entry
 * for a value container and, when getValueContainer yields null, use the entry's overloads that
 * take the lookup data model and path instead. GroupException and ContextException from the entry
 * become InvalidContextException carrying the field context, while constraint failures in evaluate
 * and preview become ValidationException. getType builds a typed view for each value type, and
 * evaluate applies a user value and stores the responses it produced on the shared ModelContext.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.data.DataModel;
import com.calbetra.data.GroupException;
import com.calbetra.data.ValueContainer;
import com.calbetra.fk.api.action.ActionProvider;
import com.calbetra.fk.api.action.ActionSet;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.action.AlertResult;
import com.calbetra.fk.impl.action.MessageCollection;
import com.calbetra.fk.impl.action.UpdateAction;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.message.text.LocalizedMessage;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContainerException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.constraints.TextConstraints;

import java.util.List;
import java.util.Locale;

public class ModelField extends AbstractField<ModelEntry> implements Input {

    public ModelField(ModelEntry model, Context context, ModelContext helper) {
	super(model, context, helper);
    }

    /**
     * Returns the entry's imported value, read from the container when one exists.
     */
    @Override
    public Object getDefaultValue() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    return container != null ? getModel().getImportedValue(container) : getModel().getImportedValue(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Clears the value only when a container exists; without one, nothing changes.
     */
    @Override
    public void reset() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    if (container != null)
		container.setValue(null);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Each call creates a new view. STRING maps to TextFieldContext and TEXT maps to TextField,
     * and any other value type is logged and gives null. The constraints for the lookup and path
     * must be non-null.
     */
    @Override
    public Typed getType() {
	DataModel.ValueType type = getModel().getConstraints(getLookup(), getContext()).getValueType();
	switch (type) {
	    case BOOLEAN:
		return new BooleanField(this);
	    case INTEGER:
		return new IntegerField(this);
	    case FLOAT:
		return new FloatField(this);
	    case DATE:
		return new DateField(this);
	    case STRING:
		return new TextFieldContext(this);
	    case TEXT:
		return new TextField(this);
	    default:
		getLogger().error("unrecognized value type {}", type);
		return null;
	}
    }

    @Override
    public Object getValue() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    return container != null ? getModel().getValue(container) : getModel().getValue(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * A disabled entry gives false and an enabled, non-calculated one gives true. Only an enabled,
     * calculated entry reaches the overridable check, which always uses the lookup and path even
     * when a container exists; for example, enabled and calculated but not overridable gives
     * false.
     */
    @Override
    public boolean isReadOnly() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    if (container != null) {
		if (!getModel().isEnabled(container))
		    return false;
		if (/* the model field is not calculated */
		!getModel().isCalculated(container))
		    return true;
	    } else {
		if (!getModel().isEnabled(getLookup(), context))
		    return false;
		if (/* the model field is not calculated */
		!getModel().isCalculated(getLookup(), context))
		    return true;
	    }
	    return getModel().isOverridable(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Returns the entry's enabled flag.
     */
    @Override
    public boolean isHidden() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    return container != null ? getModel().isEnabled(container) : getModel().isEnabled(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Returns the entry's visible flag.
     */
    @Override
    public boolean isChanged() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    return container != null ? getModel().isVisible(container) : getModel().isVisible(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Returns the entry's mandatory flag.
     */
    @Override
    public boolean isRequired() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    return container != null ? getModel().isMandatory(container) : getModel().isMandatory(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Returns the overridable flag and never consults a value container.
     */
    @Override
    public boolean isCleared() throws InvalidContextException {
	try {
	    return getModel().isOverridable(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Returns the entry's overridden flag.
     */
    @Override
    public boolean isOptional() throws InvalidContextException {
	try {
	    ValueContainer container = getValueContainer();
	    return container != null ? getModel().isOverridden(container) : getModel().isOverridden(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Applies the value with origin USER. Responses are stored on the ModelContext only when there
     * are any, and are passed to the UpdateAction with the update's actions; the actions are null
     * when updateValue returns null.
     */
    @Override
    public com.calbetra.fk.api.action.ActionSet evaluate(Object value) throws InvalidContextException, ValidationException {
	ActionSet action = null;
	ResponseCollector collector = new ResponseCollector();
	try {
	    com.calbetra.model.action.UpdateResult update = getModel().updateValue(getLookup(), context, value, collector,
		    com.calbetra.model.ModelEntry.Origin.USER);
	    // Responses are read only after updateValue returns, since the collector is filled during
	    // the update.
	    List responses = collector.collectResponses();
	    if (!responses.isEmpty())
		helper.setEntities(responses);
	    action = new UpdateAction(helper, update == null ? null : update.getActions(), responses);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	} catch (ContextException e) {
	    throw new InvalidContextException(getFieldContext());
	} catch (ConstraintsException e) {
	    // Responses collected before the constraint failure are still stored on the context and
	    // attached as problems, alongside the mapped severity, the recoverable flag and the
	    // notified value.
	    List problems = collector.collectResponses();
	    if (!problems.isEmpty())
		helper.setEntities(problems);
	    AlertLevel severity = toSeverity(e);
	    ValidationException vException = new ValidationException(e.getMessageKey(), severity, e.getMessageArgs());
	    vException.setRecoverable(e.isRecoverable());
	    vException.setProblems(problems);
	    vException.setNotified(e.getNotified());
	    throw vException;
	}
	return action;
    }

    /**
     * Maps INFO, WARNING and QUESTION one to one; any other severity, null included, becomes
     * ERROR.
     */
    private AlertLevel toSeverity(ConstraintsException e) {
	AlertType level = e.getSeverity();
	if (AlertType.INFO == level) {
	    return AlertLevel.INFO;
	}
	if (AlertType.WARNING == level) {
	    return AlertLevel.WARNING;
	}
	if (AlertType.QUESTION == level) {
	    return AlertLevel.QUESTION;
	}
	// !!! should we throw exception for any other severity???
	return AlertLevel.ERROR;
    }

    /**
     * A ContainerException yields null, which callers take as the signal to use the
     * lookup-and-path overloads. GroupException still propagates.
     */
    public ValueContainer getValueContainer() throws GroupException {
	try {
	    return getModel().getValueContainer(getLookup(), context);
	} catch (ContainerException e) {
	    return null;
	}
    }

    public boolean isLabelDynamic() {
	return getModel().labelIsDynamic();
    }

    /**
     * Reports the entry's import-transferable flag.
     */
    @Override
    public boolean isAnswered() throws InvalidContextException {
	try {
	    return getModel().isImportTransferable(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Builds a one-argument localized message from the imported value and the imported message id,
     * and returns null when either is null. For a TextFieldContext whose constraints have an enum
     * id, the argument is the imported value's text for the locale. Other types, including a null
     * from getType, use the raw imported value. A ContainerException is logged and gives null.
     */
    @Override
    public ActionProvider getActionProvider(Locale locale) throws InvalidContextException {
	try {
	    Object value = null;
	    Typed field = getType();
	    if (field instanceof TextFieldContext) {
		TextConstraints constraints = ((TextFieldContext) field).getConstraints();
		if (constraints.getEnumId() != null) {
		    value = constraints.getImportedValueText(getLookup(), getContext(), locale);
		} else {
		    value = getModel().getImportedValue(getLookup(), getContext());
		}
	    } else {
		value = getModel().getImportedValue(getLookup(), getContext());
	    }
	    if (value == null) {
		return null;
	    }
	    String id = getModel().getImportedMessageId(getLookup(), getContext());
	    if (id == null) {
		return null;
	    }
	    LocalizedMessage msg = new LocalizedMessage(id, new Object[]{value});
	    return new MessageCollection(msg);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	} catch (ContainerException e) {
	    getLogger().error("Error getting imported message for {}", getItem(), e);
	    return null;
	}
    }

    /**
     * Returns the entry's post-import transfer action id.
     */
    @Override
    public String getTitle() {
	return getModel().getPostimportTransferActionId();
    }

    /**
     * Returns the entry's focus-required flag.
     */
    @Override
    public boolean isComplete() throws InvalidContextException {
	try {
	    return getModel().isFocusRequired(getLookup(), context);
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	}
    }

    /**
     * Asks the entry to confirm the value, with no collector involved; a null confirmation gives
     * an AlertResult with null alerts and responses. A constraint failure carries only the key,
     * the arguments and the recoverable flag, with no severity or problems.
     */
    @Override
    public AlertResult preview(Object value) throws InvalidContextException, ValidationException {
	try {
	    com.calbetra.model.action.ConfirmResult confirm = getModel().confirmUpdate(getLookup(), context, value);
	    return confirm == null ? new AlertResult(helper, null, null) : new AlertResult(helper, confirm.getAlerts(),
		    confirm.getResponses());
	} catch (GroupException e) {
	    throw new InvalidContextException(getFieldContext());
	} catch (ContextException e) {
	    throw new InvalidContextException(getFieldContext());
	} catch (ConstraintsException e) {
	    ValidationException vException = new ValidationException(e.getMessageKey(), e.getMessageArgs());
	    vException.setRecoverable(e.isRecoverable());
	    throw vException;
	}
    }
}
