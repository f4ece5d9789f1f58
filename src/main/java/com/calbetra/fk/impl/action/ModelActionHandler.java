/*
 * Adapts a model-layer IModelAction to the form API's action handler. Each method unwraps the
 * ModelContext and DataContext it receives into the model definition, data model and data path,
 * then asks the wrapped action. It wraps the answer in this package's types: ActionResult for
 * execution, MessageAction for checks, MessageCollection for descriptions and ValidationAction for
 * validation. Model exceptions from execute and isEnabled are rethrown as the API's
 * ExecutionException or InvalidContextException.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.fk.api.action.ActionProvider;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.action.ActionValidation;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.InteractiveResponse;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.message.model.MessageBox;
import com.calbetra.message.model.MessageList;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.action.ActionExecutionException;
import com.calbetra.model.action.IModelAction;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.action.ValidationDescriptor;
import com.calbetra.model.validation.Validation;
import com.calbetra.util.ToStringHelper;

import java.util.Locale;

public class ModelActionHandler implements com.calbetra.fk.api.action.ActionHandler {
    private IModelAction action;
    
    public ModelActionHandler(IModelAction action) {
        this.action = action;
    }

    @Override
    public ActionRef execute(FormContext model, Context data, Locale locale) throws ExecutionException, InvalidContextException {
        try {
            // The casts assume the session and data were created by this implementation. A
            // mismatch throws ClassCastException, which none of the catch clauses below handle.
            ModelContext modelImpl = (ModelContext) model;

            ModelDefinition modelDef = modelImpl.getModelDef();
            DataModel dataModel = modelImpl.getDataModel();
            DataPath datum = ((DataContext) data).getData();

            // The collector gathers the items the action changes while it runs.
            ResponseCollector collector = new ResponseCollector();       
            ModelActionResult actionOutcome = action.execute(modelDef, dataModel, datum, collector, locale);

            // Changes are propagated into the model only when the collector caught at least one,
            // and that same collected list becomes the response's item list.
            return ActionResult.create(actionOutcome, model, collector, !collector.isEmpty());
        } catch (ActionExecutionException e) {
            // Message-based failures keep their message id and arguments, and constraint failures
            // carry their list of violations.
            throw new ExecutionException(e.getMessageId(), e.getArguments());
        } catch (ConstraintsException e) {
            throw new ExecutionException(e.getViolations());
        } catch (GroupException | ContextException e) {
            // Group, context and null pointer failures all report the data as an invalid context.
            throw new InvalidContextException(data);
        } catch (NullPointerException e) {
            throw new InvalidContextException(data);
        }
    }
    
    @Override
    public AlertView prepare(FormContext model, Context data, Locale locale) {
        ModelContext modelImpl = (ModelContext) model;

        ModelDefinition modelDef = modelImpl.getModelDef();
        DataModel dataModel = modelImpl.getDataModel();
        DataPath datum = ((DataContext) data).getData();
        
        // A null alert id means there is no alert, so prepare returns null.
        String alertId = action.getAlertId(modelDef, dataModel, datum);
        if (alertId != null) {
            return modelImpl.buildAlert(alertId, locale);
        }

        return null;
    }
    
    @Override
    public InteractiveResponse check(FormContext model, Context data) {
        ModelContext modelImpl = (ModelContext) model;

        ModelDefinition modelDef = modelImpl.getModelDef();
        DataModel dataModel = modelImpl.getDataModel();
        DataPath datum = ((DataContext) data).getData();
        
        // No message box means there is nothing to confirm, so null is returned.
        MessageBox message = action.getMessageBox(modelDef, dataModel, datum);
        
        if (message != null) {
            return new MessageAction(message);
        }

        return null;
    }
    
    @Override
    public ActionProvider describe(FormContext model, Context data) {
        ModelDefinition modelDef = ((ModelContext) model).getModelDef();
        DataPath datum = ((DataContext) data).getData();
        
        // Only the model definition and the data path feed the message list; the data model is not
        // read here.
        MessageList messages = action.getMessages(modelDef, datum);        
	if (messages != null) {
            return new MessageCollection(messages);
	}
	return null;
    }

    @Override
    public boolean isEnabled(FormContext model, Context data) throws InvalidContextException {
        try {
            ModelContext modelImpl = (ModelContext) model;

            // A handler with no wrapped action counts as enabled.
            return this.action == null || action.isEnabled(modelImpl.getModelDef(), modelImpl.getDataModel(),
                    ((DataContext) data).getData());
        } catch (GroupException | ContextException e) {
            throw new InvalidContextException(data);
        }
    }

    @Override
    public String getName() {
        return this.action == null ? null : action.getName();
    }

    @Override
    public ActionValidation resolve(FormContext model, Context data) {
        // Without a validation descriptor there is nothing to validate, so null is returned.
        ValidationDescriptor validation = this.action.getValidation();
        if (validation != null) {
            // The condition is evaluated only for this implementation's context types. For any
            // other types it is skipped, and the validation always applies.
            if (model instanceof ModelContext && data instanceof DataContext) {
                if (validation.getCondition() != null) {
                    // A false or null result from the condition means the validation does not
                    // apply.
                    if (!Boolean.TRUE.equals(validation.getCondition().evaluate(
                            ((ModelContext) model).getDataModel(), ((DataContext) data).getData()))) {
                        return null;
                    }
                }
            }

            MessageSeverity messageSeverity = null;
            Validation.Severity severity = validation.getSeverity();
            if (severity != null) {
                // The severity level indexes MessageSeverity's declared constants, so level 0
                // picks the first constant and level 2 the third. A level outside that range
                // throws ArrayIndexOutOfBoundsException.
                messageSeverity = MessageSeverity.values()[severity.getLevel()];
            }
                
            // A ValidationAction built with one argument is always valid, and a missing severity
            // gives a null validation level.
            return new ValidationAction(messageSeverity);
        }
        return null;
    }
    
    @Override
    public String toString() {
        return ToStringHelper.describe(this, "action", action == null ? "null" : action.getClass().getName());
    }    
}
