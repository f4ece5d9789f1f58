/*
 * Provides the shared base for form controllers: it holds the default context, the main form
 * model, a locale, model listeners, sub-controllers and parent links, and turns model action
 * results into a chain of UI steps. When the model is replaced, listeners move from the old
 * model's locator to the new one, and the move repeats through sub-controllers. Action outcomes
 * pass from callBack into processModelResponse, which copies item updates and an optional alert
 * into an ActionResult. When view actions are pending, it attaches a reflective callback that
 * unwraps them one step at a time through translateRequiredAction. Continuation methods are found
 * by name through a per-instance reflection cache, and dispose detaches everything and makes sure
 * a full reset runs before references are dropped.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.action.ActionResponse;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.SubController;
import com.calbetra.fk.api.context.ContextMarker;
import com.calbetra.fk.api.context.EntityContext;
import com.calbetra.fk.api.dialog.DialogView;
import com.calbetra.fk.api.reference.EntityReference;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.controller.state.StartMode;
import com.calbetra.fk.api.controller.state.Step;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.action.ActionResultProvider;
import com.calbetra.fk.impl.action.ActionResultView;
import com.calbetra.fk.impl.action.ModelActionHandler;
import com.calbetra.fk.impl.alert.AlertBase;
import com.calbetra.fk.impl.controller.flow.ActionButtonController;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.controller.flow.Callback;
import com.calbetra.fk.impl.controller.flow.ChangeViewStep;
import com.calbetra.fk.impl.controller.flow.DialogStep;
import com.calbetra.fk.impl.controller.flow.PrintStep;
import com.calbetra.fk.impl.controller.flow.WizardStep;
import com.calbetra.fk.impl.field.ContextIdKey;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.listeners.ListenerRegistry;
import com.calbetra.fk.impl.listeners.RegistryListener;
import com.calbetra.fk.impl.model.DialogModel;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.ui.DialogFactory;
import com.calbetra.fk.impl.ui.locale.LocaleSupport;
import com.calbetra.fk.impl.validation.ValidationFilterSource;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.logging.Loggable;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.model.action.ModelActionDescriptor;
import com.calbetra.model.adapter.response.IChangeView;
import com.calbetra.model.adapter.response.IViewAction;
import com.calbetra.model.adapter.response.OpenDialogAction;
import com.calbetra.model.adapter.response.PrintAction;
import com.calbetra.model.adapter.response.RunWizardAction;
import com.calbetra.model.adapter.response.ShowAlert;
import com.calbetra.model.adapter.response.ShowAlertWithId;
import com.calbetra.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class AbstractControllerImpl implements
        AbstractDefaultController, Loggable {
    /**
     * Appended to a caller's method name to find the method that continues it, so a caller named
     * save continues in savePt2.
     */
    protected static final String  NEXT_PREFIX                       = "Pt2";

    /**
     * These names are resolved reflectively by getMethod, so renaming either unwrap method without
     * updating its constant stops the chained callbacks from being built.
     */
    public static final String METHOD_UNWRAP_REQUIRED_ACTIONS            = "unwrapRequiredActions";
    public static final String METHOD_UNWRAP_REQUIRED_ACTION_DESCRIPTORS = "unwrapRequiredActionDescriptors";

    /**
     * Starts as the global context and is put back to it by doFullReset; it may still be set to
     * null through setDefaultContext.
     */
    protected Context           defaultContext            = DataContext.GLOBAL;
    protected FormContext       mainTransientModel;

    private LocaleSupport       localeProvider            = new LocaleSupport();

    /**
     * Kept here as well as on the model's locator so the same listeners can be moved to a new
     * model in reconnectModelListeners; it is set to null at the end of dispose.
     */
    protected Set<RegistryListener> modelListeners        = new HashSet<RegistryListener>();

    /**
     * Keyed by runtime class name plus method name, so subclasses sharing a method name get
     * separate entries.
     */
    protected Map< String, java.lang.reflect.Method >
                                methodCache               = new HashMap< String, java.lang.reflect.Method >();

    private DialogView          buttonConfiguration;
    private Controller          parentController;
    private Set<SubController>  subControllers;
    private ContextMarker       locationOpener;

    @Override
    public Context getDefaultContext() {
        // Callers never see null here; an unset or cleared context reads as the global context.
        return defaultContext == null ? DataContext.GLOBAL : defaultContext;
    }

    /**
     * Returns the raw field, letting subclasses tell an unset context apart from an explicit
     * global one.
     */
    protected Context doGetDefaultContext() {
        return defaultContext;
    }

    @Override
    public void setDefaultContext(Context defaultContext) {
        this.defaultContext = defaultContext;
    }

    @Override
    public void setMainTransientModel(FormContext mainTransientModel) {
        // Compared by identity, so setting the same model again does not detach and re-add the
        // listeners.
        if (this.mainTransientModel != mainTransientModel) {
            // Listeners must move before the field changes, because the old model is only known
            // through this.mainTransientModel.
            reconnectModelListeners(this.mainTransientModel, mainTransientModel);
            this.mainTransientModel = mainTransientModel;
        }
    }

    @Override
    public FormContext getMainTransientModel() {
        return mainTransientModel;
    }

    @Override
    public FormContext getPresentationTransientModel() {
        return mainTransientModel;
    }

    public void addModelListener(RegistryListener listener) {
        modelListeners.add(listener);

        // The cast requires the presentation model, when set, to be a ModelContext; with no model
        // yet the listener is only remembered and gets attached on the next setMainTransientModel.
        ModelContext pm = ( ModelContext ) getPresentationTransientModel();
        if (pm != null && pm.getLocator() != null) {
            pm.getLocator().addListener(listener);
        }
    }

    public void removeModelListener(RegistryListener listener) {
        // Removal mirrors addModelListener: the listener leaves the local set and, when a locator
        // exists, the current model's locator.
        modelListeners.remove(listener);

        ModelContext pm = ( ModelContext ) getPresentationTransientModel();
        if (pm != null && pm.getLocator() != null) {
            pm.getLocator().removeListener(listener);
        }
    }

    protected void reconnectModelListeners(
            FormContext oldPresentationTransientModel,
            FormContext newPresentationTransientModel) {

        // Each step skips a null model, a model that is not a ModelContext, or a model without a
        // locator, so moving from null to a model only attaches and moving to null only detaches.
        if (oldPresentationTransientModel != newPresentationTransientModel) {
            if (oldPresentationTransientModel != null
                    && oldPresentationTransientModel instanceof ModelContext) {
                ListenerRegistry locator = (( ModelContext ) oldPresentationTransientModel)
                        .getLocator();
                if (locator != null) {
                    locator.removeListeners(modelListeners);
                }
            }

            if (newPresentationTransientModel != null
                    && newPresentationTransientModel instanceof ModelContext) {
                ListenerRegistry locator = (( ModelContext ) newPresentationTransientModel)
                        .getLocator();
                if (locator != null) {
                    locator.addListeners(modelListeners);
                }
            }

            // Sub-controllers receive the same old and new models, so their own listener sets move
            // along with this controller's; only sub-controllers built on this class take part.
            if (subControllers != null) {
                for (SubController subController : subControllers) {
                    if (subController instanceof AbstractControllerImpl) {
                        (( AbstractControllerImpl ) subController)
                                .reconnectModelListeners(
                                        oldPresentationTransientModel,
                                        newPresentationTransientModel);
                    }
                }
            }
        }
    }

    @Override
    public Locale getLocale() {
        // The provider is null after dispose; in that case, or with no locale set, an error is
        // logged and the JVM default locale is returned.
        if (localeProvider != null && localeProvider.getLocale() != null) {
            return localeProvider.getLocale();
        }
        getLogger()
                .error(
                        "The locale is not set! Please set it with {}.setLocale(Locale)",
                        Controller.class.getName());
        return Locale.getDefault();
    }

    @Override
    public void setLocale(Locale locale) {
        // Recreates the provider if dispose has cleared it, so a locale can be set again
        // afterwards.
        if (localeProvider == null) {
            localeProvider = new LocaleSupport();
        }
        localeProvider.setLocale(locale);
    }

    public LocaleSupport getLocaleProvider() {
        return localeProvider;
    }

    protected ControllerResponse appendUpdates(
            ControllerResponse simpleResponse, List< Item > updates) {
        ActionResult response = null;
        // An empty or null update list returns the given response unchanged, which may be null.
        if (!Utils.isEmpty(updates)) {
            if (simpleResponse == null) {
                // With no response yet, a fresh ActionResult is created to carry the updates.
                response = ActionResult.create( this );
            } else if (simpleResponse instanceof ActionResult) {
                response = ( ActionResult ) simpleResponse;
                List messages = simpleResponse.getMessages();
                if (messages != null) {
                    // The existing response's messages are appended to the caller's updates list,
                    // which is changed in place before all of it is added to the response.
                    updates.addAll(messages);
                }
            }

            if (response != null) {
                response.addUpdates( updates );
                simpleResponse = response;
            } else {
                // A response of another ControllerResponse type cannot take updates; it is
                // returned as is and the updates are dropped with a warning.
                getLogger().warn(
                        "Cannot append updates to {}, since it isn't a {}",
                        simpleResponse, ActionResult.class.getName());
            }
        }

        return simpleResponse;
    }

    /**
     * Propagates changes provided as instances of {@link Item}
     * to the 'current' model on the controller.
     *
     * In the event that the main transient model is {@link #getPresentationTransientModel()}
     * you may override {@link #propagateUpdates(List)} instead, which corresponds to this
     * call with the main transient model provided as that which would be returned
     * by {@link #getPresentationTransientModel()}
     *
     * @param model the transient model to receive the change(s)
     * @param updates the change(s) to apply
     *
     * @see #propagateUpdates(List)
     */
    protected void propagateUpdates(FormContext model, List< Item > updates){
        // Only a ModelContext receives the items, through setEntities; any other model type, a
        // null model or null updates leave everything unchanged.
        if (updates != null && model != null
                && model instanceof ModelContext) {
            (( ModelContext ) model).setEntities(updates);
        }
    }

    /**
     * Propagates the updates to the {@link #getPresentationTransientModel()}.
     *
     * @param entities changes to be propagated
     */
    protected void propagateUpdates(List<Item> entities) {
        if (entities != null){
            propagateUpdates( getPresentationTransientModel(), entities);
        }
    }

    protected java.lang.reflect.Method getMethod(String methodName) {
        java.lang.reflect.Method method = null;
        Class<?> iClass = getClass();
        // For example, a subclass com.x.Form asking for save uses the key com.x.Form.save.
        String key = String.format("%s.%s", iClass.getName(), methodName);

        // The class hierarchy is searched only when the key has no cached entry, walking from the
        // runtime class through each superclass up to Object and storing a declared method with
        // the matching name.
        if (methodCache.get(key) == null) {
            for (; iClass != Object.class; iClass = iClass.getSuperclass()) {
                for (java.lang.reflect.Method mthd : iClass.getDeclaredMethods()) {
                    if (methodName.equals(mthd.getName())) {
                        methodCache.put(key, mthd);
                        break;
                    }
                }
            }
        }

        method = methodCache.get(key);
        // A name with no declared method anywhere in the hierarchy logs an error and yields null,
        // and the lookup is repeated on the next call.
        if (method == null) {
            getLogger().error(
                    "method {} not found in class {} or any of the superclasses",
                    methodName, getClass().getName());
        }
        return method;
    }

    protected java.lang.reflect.Method getNextMethod(String suffix, int index) {
        // The method name is read from the call stack by Introspection with the index shifted by
        // one to skip this frame, then the suffix is appended before the reflective lookup.
        return getMethod(com.calbetra.reflect.Introspection.callerMethodName(index+1) + suffix);
    }

    protected ControllerResponse buildResponseWithCallbackNext(Step action,
            Object... args) {
        // Passes 1 so the continuation name comes from the method that called this builder, not
        // from this method itself.
        return new ActionResult(this, action,
                new Callback(getNextMethod(NEXT_PREFIX, 1), args));
    }

    protected Callback buildCallbackNext(Object... args) {
        return new Callback( getNextMethod( NEXT_PREFIX, 1 ), args );
    }

    @Override
    public ControllerResponse callBack(ControllerResponse actionResponse,
            Object responseData, Callback callback) {
        ControllerResponse result = null;
        ActionRef ar = null;
        boolean accepted = true;
        boolean hasViewAction = false;
        boolean runImmediately = true;
        // With no action response, the flags keep their defaults: accepted, no view actions, run
        // immediately, so the callback simply runs.
        if (actionResponse != null ){
            Step action = actionResponse.getAction();
            if (action != null && action instanceof ActionResultProvider) {
                ar = (( ActionResultProvider ) action).result();
                if ( ar != null && ar instanceof ActionResultView ){
                    List<IViewAction> actions = (( ActionResultView )ar).getViewActions();
                    // View actions are only noticed when the step provides an ActionResultView
                    // with a non-empty list; runImmediately is read only from the action package's
                    // ActionResult type and otherwise stays true.
                    hasViewAction = actions != null && actions.size() > 0;
                    if (ar instanceof com.calbetra.fk.impl.action.ActionResult){
                        runImmediately = (( com.calbetra.fk.impl.action.ActionResult )ar).isRunImmediately();
                    }
                }
            }

            accepted = actionResponse.accepts(responseData);
        }

        // A rejected response with no view actions ends here, and the callback is not invoked.
        if ( actionResponse != null && !accepted && !hasViewAction){
            result = ActionResult.createRejected( this );
        } else {
            // Immediate view actions are processed before the callback, and the callback is
            // attached to that result instead of being run now, so it runs after the unwrapped
            // steps.
            if ( hasViewAction  && runImmediately ){
                result = processModelResponse(ar, ActionResult.create( this ) );
                if ( accepted ){
                    (( ActionResult )result).setCallback( callback );
                }
            }

            // When accepted and no view-action result exists, the callback runs; the casts below
            // require it to return an ActionResult or null, and null becomes an empty result.
            if ( accepted ) {
                if ( result == null ){
                    result = callback.invoke( this );
                }

                if (result == null) {
                    result = ActionResult.create( this );
                }

                (( ActionResult )result).setPrevious( actionResponse );
            } else {
                // Rejected but with view actions: the view-action result, if built, is returned
                // without the callback; otherwise a rejected result is returned.
                if ( result == null ){
                    result = ActionResult.createRejected( this );
                }
            }

            // Deferred view actions are merged into the result that the callback or the rejection
            // produced, adding updates, an alert and the unwrap callback to it.
            if (hasViewAction && !runImmediately){
                processModelResponse(ar, ( ActionResult )result );
            }
        }

        return result;
    }

    @Override
    public ControllerResponse processModelResponse(ActionRef actionRef) {
        // Passes buildNext as true, so this public entry never turns the action's next message
        // into an alert.
        return processModelResponse(actionRef, ActionResult.create(this), true);
    }

    protected ControllerResponse processModelResponse( ActionRef actionRef, ActionResult actionResult ) {
        return processModelResponse(actionRef, actionResult, false);
    }

    protected ControllerResponse processModelResponse( ActionRef actionRef, ActionResult actionResult, boolean buildNext ) {
        ControllerResponse simpleResponse = null;

        if ( actionRef != null ){
            ActionResponse action = actionRef.getAction();
            if (action != null) {
                AlertView alert = null;

                // Updates are added before anything else, so they are recorded even when no alert
                // or view action follows.
                actionResult.addUpdates( action.getItems() );
                if (!buildNext) {
                    if (action.getNext() != null) {
                        // The alert needs messages from the presentation model, so that model must
                        // be set when this path runs with a next message.
                        alert = DialogFactory.toDialog(action.getNext(),
                                getPresentationTransientModel().getMessages(), getLocale());
                    }
                }

                // The alert is always written, so a null alert replaces any alert already on the
                // result.
                actionResult.setAlert( alert );
                actionResult.setHandled( true );

                if ( actionRef instanceof ActionResultView ){
                    ActionResultView arv = (( ActionResultView )actionRef);
                    List<IViewAction> actions = arv.getViewActions();
                    if (actions != null && actions.size() > 0){
                        // Only the first view action is unwrapped later, when the callback runs;
                        // the remaining ones are passed along in the same list.
                        Callback callback = buildUnwrapRequiredActionsCallback( actions, arv);

                        actionResult.setCallback( callback );
                    }
                }

                // A null actionRef or a null action returns null, leaving the supplied
                // ActionResult unchanged.
                simpleResponse = actionResult;
            }
        }

        return simpleResponse;
    }

    protected ControllerResponse unwrapRequiredActions(List<IViewAction> actions, ActionResultView arv){
        ActionResult result = null;
        // The list is consumed from the front and must not be empty; for [A, B, C] this call
        // yields step A and a callback over [B, C], the next yields B over [C], and the last
        // yields C with no callback.
        IViewAction viewAction = actions.remove( 0 );

        // An unrecognized view action translates to null, so the result then carries a null step.
        Step action = translateRequiredAction(viewAction, arv);

        result = new ActionResult( this, action);

        if ( actions.size() > 0 ){
            result.setCallback( buildUnwrapRequiredActionsCallback( actions, arv ) );
        }

        return result;
    }

    protected Callback buildUnwrapRequiredActionsCallback(List<IViewAction> actions, ActionResultView arv){
        Callback callback = null;
        if (actions != null){
            // The callback holds the same list object, so later calls keep removing from it.
            java.lang.reflect.Method m = getMethod( METHOD_UNWRAP_REQUIRED_ACTIONS  );
            if (m != null){
                callback = new Callback(m, actions, arv);
            }
        }else{
            getLogger().error("Cannot build callback with null actions!");
        }

        return callback;
    }

    protected ControllerResponse unwrapRequiredActionDescriptors(List<Step> actions){
        ActionResult result = null;
        // Works like unwrapRequiredActions but the entries are already steps, so no translation is
        // needed; the list must not be empty.
        Step action = actions.remove( 0 );

        result = new ActionResult( this, action);

        if ( actions.size() > 0 ){
            result.setCallback( buildUnwrapRequiredActionDescriptorsCallback( actions ) );
        }

        return result;
    }

    protected Callback buildUnwrapRequiredActionDescriptorsCallback(List<? extends Step> actions){
        Callback callback = null;
        if (actions != null){
            // Only the list is bound as the argument, matching the single parameter of
            // unwrapRequiredActionDescriptors.
            java.lang.reflect.Method m = getMethod( METHOD_UNWRAP_REQUIRED_ACTION_DESCRIPTORS  );
            if (m != null){
                callback = new Callback(m, actions);
            }
        }else{
            getLogger().error("cannot build callback with null actions!");
        }

        return callback;
    }

    protected Step translateRequiredAction(IViewAction action, ActionResultView arv) {
        if (action == null) {
            return null;
        }

        // Checks run in this order, so an object matching several types is handled by the first
        // branch that matches.
        if (action instanceof ModelActionDescriptor) {
            return getActionHandler( ( ModelActionDescriptor ) action, arv);
        }

        if (action instanceof RunWizardAction) {
            return translateRunWizardAction( ( RunWizardAction ) action, arv);
        }

        if (action instanceof OpenDialogAction) {
            return translateOpenDialogAction( ( OpenDialogAction ) action, arv);
        }

        if (action instanceof ShowAlert) {
            return translateShowAlert(( ShowAlert ) action, arv);
        }

        if (action instanceof ShowAlertWithId) {
            return translateShowAlertWithId(( ShowAlertWithId ) action, arv);
        }

        if (action instanceof IChangeView) {
            return translateChangeView((IChangeView)action, arv);
        }

        if (action instanceof PrintAction) {
            return translatePrintAction(( PrintAction ) action, arv);
        }

        // Any other type is logged and becomes a null step.
        getLogger().error("unrecognized action type {}", action.getClass().getName());
        return null;
    }

    protected ValidationFilterSource getValidationFilterProvider() {
        // Default hook with no validation filter; subclasses may override to supply one for the
        // action steps built below.
        return null;
    }

    protected ExecutionStep getActionHandler(ModelActionDescriptor descriptor, ActionResultView actionResultView ) {
        ExecutionStep step = null;
        // Non-executable or null descriptors give a null step; the step runs against the result
        // view's model and a context built from the descriptor's own data, not this controller's
        // default context.
        if (descriptor != null && descriptor.isExecutable()){
            step = new ActionButtonController(new ModelActionHandler( descriptor.getActionDefinition() ), actionResultView.getModel(),
                    new DataContext(descriptor.getContextData()), getLocaleProvider(),
                    getValidationFilterProvider());
        }

        return step;
    }

    protected ExecutionStep getActionHandler(String actionId, boolean enabledCheck){
        ExecutionStep step = null;
        if (actionId != null){
            FormContext model = getPresentationTransientModel();
            // The handler is looked up by id in the presentation model's messages, and it runs
            // against the default context.
            ActionHandler handler = model.getMessages().findAction(actionId);
            try {
                // With enabledCheck set, a handler that is disabled for the current model and
                // context yields null instead of a step.
                if (enabledCheck && !handler.isEnabled(model, getDefaultContext())){
                    return null;
                }

                step = new ActionButtonController(handler, model,
                        getDefaultContext(), getLocaleProvider(),
                        getValidationFilterProvider());
            } catch (InvalidContextException e) {
                // An invalid context is logged and leaves the step null.
                getLogger().error("#getActionHandler: error actionId:{}", actionId, e);
            }
        }

        return step;
    }

    protected Step translateRunWizardAction(RunWizardAction action, ActionResultView myResultView) {
        // The wizard always starts from the beginning, in a context built from the action's data
        // or the default context when the action has none.
        return new WizardStep(action.getWizardId(),
                getContext( action.getContextData()), StartMode.START);
    }

    protected Step translateOpenDialogAction(OpenDialogAction action, ActionResultView myResultView) {
        return new DialogStep(action.getDialogId(), getContext(action.getContextData()));
    }

    /**
     * Builds a context from the given data, or falls back to
     * {@link #getDefaultContext()} when there is none.
     *
     * @param contextData the context data, may be null
     *
     * @return the {@link Context} for the data, or the default context
     */
    protected Context getContext(DataPath contextData) {
        if (contextData != null) {
            return new DataContext(contextData);
        }

        return getDefaultContext();
    }

    protected Step translateShowAlert(ShowAlert sa, ActionResultView arv) {
        // Messages come from the result view's model, so the labels and title match the model that
        // produced the alert.
        Messages messages = arv.getModel().getMessages();
        Locale locale = sa.getLocale();
        if (locale == null) {
            getLogger().warn("Alert {} does not contain a locale", sa);
            // An alert without its own locale falls back to the controller's locale, which may
            // itself fall back to the JVM default.
            locale = getLocale();
        }

        AlertType aDef = sa.getAlertDefinition();
        AlertBase alertBase = new AlertBase(aDef, sa.getMessage());

        String[] buttons = sa.getButtons();
        if (buttons == null) {
            // Without explicit buttons, the definition's button keys are translated into labels
            // for the chosen locale; buttons given on the alert are used as they are.
            buttons = aDef.getButtonKeys();
            for (int i = 0; i < buttons.length; i++) {
                buttons[i] = messages.getMessage(locale, buttons[i]);
            }
        }
        alertBase.setButtons(buttons);

        // The alert's own default and valid responses win, with the definition's default button
        // and proceed buttons as fallbacks.
        alertBase.setDefaultResponse(Utils.defaultIfNull(sa.getDefaultResponse(), aDef
                .getDefaultButton()));
        alertBase.setValidResponses(Utils.defaultIfNull(sa.getValidResponses(), aDef
                .getProceedButtons()));

        String title = sa.getTitle();
        // A missing title is taken from the definition's title key in the chosen locale.
        if (title == null) {
            title = messages.getMessage(locale, aDef.getTitleKey());
        }
        alertBase.setTitle(title);

        alertBase.setButtonsEqualWidth(sa.isButtonsEqualWidth());

        return alertBase;
    }

    protected Step translateShowAlertWithId( ShowAlertWithId action, ActionResultView arv ){
        // The alert is built by the result view's model from its id, using the controller's locale
        // rather than one carried on the action.
        return arv.getModel().buildAlert( action.getAlertId(), getLocale());
    }

    protected Step translateChangeView(IChangeView changeView, ActionResultView arv){
        return new ChangeViewStep(changeView);
    }

    protected Step translatePrintAction(PrintAction action, ActionResultView arv){
        return new PrintStep(action);
    }


    protected List<Item> collectControlledModelReferences(ReferenceKind kind){
        // Returns null unless the presentation model is a ModelContext; the core model, however,
        // is taken from the main model.
        if (getPresentationTransientModel() instanceof ModelContext){
            MetaModel coreModel = ((ModelContext)getMainTransientModel()).getCoreModel();
            ModelContext model = (ModelContext)getPresentationTransientModel();
            Map subLocations = new HashMap();
            if (subControllers != null){
                // Maps each sub-controller's location to its context data so referenced fields in
                // open sub-views are included; sub-controllers without a location or context are
                // left out.
                for (SubController sc : subControllers){
                    if (sc instanceof AbstractDefaultController){
                        FieldLocation l = (( AbstractDefaultController )sc).getLocation();
                        Context ctx = sc.getDefaultContext();
                        if (l != null && ctx != null){
                            subLocations.put(l, DataContext.dataOf(ctx));
                        }
                    }
                }
            }

            // The cast requires the default context to be a DataContext; the references collected
            // by the core model are turned into items by ContextIdKey.
            return ContextIdKey.fromPersistent(coreModel.collectControlledReferences(model.getModelDef()
                    , model.getDataModel(), (( DataContext )getDefaultContext()).getData(), getLocation(),
                    subLocations, getMappingForControlledModelReferences(), false, kind));
        }

        return null;
    }

    /**
     * Default hook returning no mapping; subclasses may override to supply one for the reference
     * collection.
     */
    protected Map<String, String> getMappingForControlledModelReferences(){return null;}

    @Override
    public List< Item > getValidationFilter() {
        // The validation filter is the set of controlled references of kind RULES.
        return collectControlledModelReferences(ReferenceKind.RULES);
    }

    public void cleanup() {
        // Whether cleanup resets fully is left to the subclass; dispose makes up for it when it
        // does not.
        if (shouldDoFullResetOnCleanup()) {
            doFullReset();
        }
    }

    protected abstract boolean shouldDoFullResetOnCleanup();

    @Override
    public void doFullReset() {
        // Guards against a call after dispose, when the listener set is null.
        if (modelListeners != null) {
            modelListeners.clear();
        }

        defaultContext = DataContext.GLOBAL;

        if (subControllers != null) {
            // Sub-controllers that support it are reset first, then the set is emptied, so the
            // whole sub-tree returns to its initial state.
            for (SubController subController : subControllers) {
                if (subController instanceof AbstractDefaultController) {
                    (( AbstractDefaultController ) subController)
                            .doFullReset();
                }
            }
            subControllers.clear();
        }
    }

    @Override
    public void dispose() {
        // Sub-controllers are disposed, and listeners detached from the old model's locator,
        // before cleanup, because a full reset empties both sets.
        if (subControllers != null) {
            for (SubController subController : subControllers) {
                subController.dispose();
            }
            subControllers.clear();
        }

        // Passing null as the new model only detaches listeners, here and in any remaining
        // sub-controllers.
        reconnectModelListeners(mainTransientModel, null);

        cleanup();

        // Cleared after cleanup so a reset running in cleanup still sees the old model.
        mainTransientModel = null;

        if (localeProvider != null) {
            localeProvider.dispose();
            localeProvider = null;
        }

        // Covers the case where cleanup skipped the full reset, so dispose always ends with a
        // reset state.
        if (!shouldDoFullResetOnCleanup()) {
            doFullReset();
        }

        // The listener set is dropped after the reset, so the controller must not take new
        // listeners once disposed.
        modelListeners = null;

        locationOpener = null;
        parentController = null;
    }

    public List< Item > getImportedReferences() {
        // The collected keys are turned into items; ContextIdKey receives null when collecting
        // fails.
        return ContextIdKey.fromPersistent(getImportedValueReferences());
    }

    protected Collection< com.calbetra.data.DataItemKey > getImportedValueReferences() {
        try {
            // Requires the main model to be a DialogModel and the default context to be a
            // DataContext; imports are collected for this controller's location and context data.
            return (( DialogModel ) getMainTransientModel())
                    .getImportTransfer().collectImports( getLocation(),
                            (( DataContext ) getDefaultContext()).getData());
        } catch (NullPointerException e) {
            // A null model or a null part along the chain is logged, adding a hint when the model
            // itself is null, and null is returned.
            getLogger().error(
                    "{}",
                    getMainTransientModel() == null ? ": the main transient model is null"
                            : "", e);
        } catch (ClassCastException e) {
            // A wrong model or context type is logged, adding a hint when the model is not a
            // DialogModel, and null is returned.
            getLogger()
                    .error(
                            "{}",
                            !(getMainTransientModel() instanceof DialogModel) ? ": the main transient model is not an instance of "
                                    + DialogModel.class.getName()
                                    : "", e);
        }
        return null;
    }

    public boolean hasImportedReferences() {
        Collection< com.calbetra.data.DataItemKey > refs = getImportedValueReferences();
        // No references, or a failed collection, means nothing is imported.
        if (refs == null || refs.size() == 0) {
            return false;
        }

        // At this point the model has already passed the DialogModel cast, and it is read here as
        // a ModelContext for its data model.
        DataModel model = (( ModelContext ) getMainTransientModel())
                .getDataModel();

        for (com.calbetra.data.DataItemKey ref : refs) {
            // One imported path holding a value is enough; for example, with refs a and b where
            // only b has a value, the loop returns true at b.
            if (model.hasValue(ref.getPath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The result is null when the model is not a ModelContext.
     */
    protected com.calbetra.core.MetaModel getMainVersionDescriptor() {
        return getVersionDescriptor(getMainTransientModel());
    }

    protected com.calbetra.core.MetaModel getPresentationVersionDescriptor() {
        return getVersionDescriptor(getPresentationTransientModel());
    }

    protected com.calbetra.core.MetaModel getVersionDescriptor( FormContext fc ) {
        com.calbetra.core.MetaModel vd = null;
        // Other FormContext types yield null, so both getters above can return null.
        if (fc != null && fc instanceof ModelContext) {
            vd = (( ModelContext ) fc).getCoreModel();
        }
        return vd;
    }

    @Override
    public DialogView getButtonConfiguration() {
        // Created lazily on first request and then kept; doFullReset and dispose do not clear it.
        if ( buttonConfiguration == null ){
            buttonConfiguration = createButtonConfiguration();
        }
        return buttonConfiguration;
    }

    protected abstract DialogView createButtonConfiguration();

    @Override
    public Controller getParentController() {
        return parentController;
    }

    @Override
    public void setParentController(Controller parent) {
        parentController = parent;
    }

    protected boolean isLocationOpenInAncestor(){
        // Checks only ancestors, so a controller never matches its own location here.
        return isLocationOpenInAncestor( getLocation(), getDefaultContext());
    }

    @Override
    public boolean isLocationOpen(FieldLocation location, Context context) {
        // Both location and context must be equal to this controller's, for example the same field
        // in another row's context does not count.
        if ( Utils.isEqual( getLocation(), location) &&
                Utils.isEqual(getDefaultContext(), context)){
            return true;
        }

        return isLocationOpenInAncestor(location, context);
    }

    protected boolean isLocationOpenInAncestor(FieldLocation location, Context context) {
        // Walks up past parents of other types and asks the first AbstractDefaultController it
        // meets, which checks itself and then its own ancestors; with no such ancestor the answer
        // is false.
        for ( Controller parent = parentController
                ; parent != null
                ; parent = parent.getParentController() ){
            if ( ( parent instanceof AbstractDefaultController ) ){
                return (( AbstractDefaultController )parent)
                        .isLocationOpen( location, context);
            }
        }

        return false;
    }

    @Override
    public ContextMarker getLocationOpener() {
        return locationOpener;
    }

    @Override
    public void setLocationOpener(ContextMarker marker) {
        locationOpener = marker;
    }

    protected com.calbetra.dialogsview.ViewContext getCoreLocationOpener() {
        if ( locationOpener != null ) {
            // Only an EntityContext can be converted; any other marker type is logged and yields
            // null, as does an unset marker.
            if ( locationOpener instanceof EntityContext ) {
                return (( EntityContext ) locationOpener).toViewContext();
            }
            
            getLogger().error(
                    "unrecogized {} type {}",
                    ContextMarker.class.getSimpleName(),
                    locationOpener.getClass().getName());
        }
        return null;
    }

    @Override
    public EntityReference getInitialFieldSelection() {
        return null;
    }

    @Override
    public Collection< SubController > getSubControllers() {
        // Wraps the set through Utils.asCollection because the field is null until sub-controllers
        // are added.
        return Utils.asCollection( subControllers );
    }

    @Override
    public void setSubControllers( Collection< SubController > subControllers ) {
        // The current sub-controllers are cleared before the new ones are added, so this replaces
        // rather than merges.
        Utils.clear( this.subControllers, false );
        if ( subControllers != null ) {
            this.subControllers = Utils.addAll(this.subControllers, subControllers);
        }
    }

    @Override
    public void addSubController( SubController subController ) {
        // The returned collection is stored because the field starts out null.
        subControllers = Utils.add( subControllers, subController );
    }

    @Override
    public String toString() {
        // Lists the location, the default context and both models, even though the presentation
        // model here is the main model unless a subclass overrides it.
        return com.calbetra.util.ToStringHelper
                .describe(
                        this,
                        new Object[] { "location", getLocation(),
                                "defaultContext", getDefaultContext(),
                                "mainTransientModel", getMainTransientModel(),
                                "presentationTransientModel", getPresentationTransientModel(), });
    }
}
