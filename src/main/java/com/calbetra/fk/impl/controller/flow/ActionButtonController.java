package com.calbetra.fk.impl.controller.flow;

import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.action.ActionItem;
import com.calbetra.fk.api.action.ActionProvider;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.action.ActionResponse.ActionOutcome;
import com.calbetra.fk.api.action.ActionValidation;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationReport;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.impl.action.ActionControl;
import com.calbetra.fk.impl.action.ActionResult;
import com.calbetra.fk.impl.action.ActionResultProvider;
import com.calbetra.fk.impl.alert.AlertBase;
import com.calbetra.fk.impl.alert.ProblemAlert;
import com.calbetra.fk.impl.controller.alert.AlertBuilder;
import com.calbetra.fk.impl.controller.alert.MessageTranslator;
import com.calbetra.fk.impl.ui.DialogFactory;
import com.calbetra.fk.impl.ui.locale.LocaleSupport;
import com.calbetra.fk.impl.validation.ValidationFilterSource;
import com.calbetra.logging.Loggable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The step that runs a model action (an {@link ActionHandler}) on a context of a form, such as a
 * model-action button or an action a dialog runs on load or on save. The locale is read when it is
 * needed, so a step built with the controller's locale provider follows its changes. The result of
 * the last run stays available through result().
 */
public class ActionButtonController implements ExecutionStep, ActionResultProvider, Loggable {

    private ActionHandler handler;
    private FormContext model;
    private Context context;
    private LocaleSupport localeProvider;
    private ValidationFilterSource validationFilterSource;
    private ActionRef result;
    private ActionRef failureResult;

    /**
     * @param validationFilterSource limits the validation the action asks for; null validates
     *        everything
     */
    public ActionButtonController(ActionHandler handler, FormContext model, Context context,
            LocaleSupport localeProvider, ValidationFilterSource validationFilterSource) {
        this.handler = handler;
        this.model = model;
        this.context = context;
        this.localeProvider = localeProvider;
        this.validationFilterSource = validationFilterSource;
    }

    /**
     * The step keeps the given locale.
     */
    public ActionButtonController(ActionHandler handler, FormContext model, Context context,
            Locale locale, ValidationFilterSource validationFilterSource) {
        this(handler, model, context, new LocaleSupport(), validationFilterSource);
        this.localeProvider.setLocale(locale);
    }

    protected Locale getLocale() {
        return localeProvider.getLocale();
    }

    /**
     * The alerts of the validation the action asks for before it runs, limited to the items of
     * the validation filter source. Null when the action asks for none or nothing is found.
     */
    @Override
    public List<AlertView> getItems() {
        ActionValidation validation = handler.resolve(model, context);
        ValidationService validator = model.getValidator();
        if (validation == null || validator == null) {
            return null;
        }
        ValidationReport report = validator.validate(
                validationFilterSource == null ? null : validationFilterSource.getValidationFilter(),
                validation.getValidation(), false);
        List<ProblemAlert> alerts = AlertBuilder.buildAlerts(validator, report, model, new MessageTranslator() {
            @Override
            public String translate(ValidationProblem p, Locale locale) {
                return AlertBuilder.describeProblem(model, p, locale);
            }
        }, getLocale());
        return alerts == null ? null : new ArrayList<AlertView>(alerts);
    }

    /**
     * Runs the action. A successful run clears the failure result.
     */
    @Override
    public ActionRef execute() throws ExecutionException, InvalidContextException {
        result = handler.execute(model, context, getLocale());
        failureResult = null;
        return result;
    }

    /**
     * The messages that describe the action, as text blocks; null when there are none.
     */
    @Override
    public BlockGroup getButtonType() {
        return DialogFactory.toActionMap(handler.describe(model, context), model.getMessages(), getLocale());
    }

    /**
     * How the last run asks the dialog to end; null before any run or when it does not say.
     */
    @Override
    public ActionOutcome getHandler() {
        if (result == null || result.getAction() == null) {
            return null;
        }
        return result.getAction().getOutcome();
    }

    /**
     * The result of the last run when it failed: no items, and an outcome that ends nothing. Null
     * otherwise.
     */
    @Override
    public ActionRef getFailureResult() {
        return failureResult;
    }

    /**
     * The confirmation alert of the action; null when it has none.
     */
    @Override
    public AlertView getCurrentItem() {
        return handler.prepare(model, context, getLocale());
    }

    /**
     * Makes the failure the result of the last run and returns an error alert with the
     * exception's message, formatted with its arguments. A message that is no known text is shown
     * as it is.
     */
    @Override
    public AlertView handleFailure(ExecutionException e) {
        ActionControl control = new ActionControl();
        control.setCloseAction(ActionOutcome.AC_NONE);
        ActionResult failure = new ActionResult();
        failure.setModel(model);
        failure.setAction(control);
        failureResult = failure;
        result = failure;

        String text = model.getMessages().formatMessageIf(true, getLocale(), e.getMessageText(), e.getArguments());
        return new AlertBase(AlertLevel.ERROR, text != null ? text : e.getMessageText());
    }

    /**
     * The name of the action.
     */
    @Override
    public String getTitle() {
        return handler.getName();
    }

    /**
     * The message box the action shows for its context, one formatted line per message; null
     * when it shows none.
     */
    @Override
    public String getMessage() {
        ActionProvider check = handler.check(model, context);
        if (check == null || check.getActions() == null) {
            return null;
        }
        Messages messages = model.getMessages();
        StringBuilder text = new StringBuilder();
        for (ActionItem item : check.getActions()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(messages.formatMessage(getLocale(), item.getLabel(), item.getParameters()));
        }
        return text.toString();
    }

    /**
     * Whether the action is enabled on its context. A context that is not valid is logged and
     * counts as not enabled.
     */
    @Override
    public boolean isCancellable() {
        try {
            return handler.isEnabled(model, context);
        } catch (InvalidContextException e) {
            getLogger().error("#isCancellable: invalid context {} for action {}", context, handler.getName(), e);
            return false;
        }
    }

    @Override
    public FormContext getPresentationModel() {
        return model;
    }

    /**
     * Runs the action as execute() does. A failure is turned into the failure result through
     * handleFailure; an invalid context is logged.
     */
    @Override
    public void perform() {
        try {
            execute();
        } catch (ExecutionException e) {
            getLogger().error("#perform: action {} failed", handler.getName(), e);
            handleFailure(e);
        } catch (InvalidContextException e) {
            getLogger().error("#perform: invalid context {} for action {}", context, handler.getName(), e);
        }
    }

    @Override
    public ActionRef result() {
        return result;
    }
}
