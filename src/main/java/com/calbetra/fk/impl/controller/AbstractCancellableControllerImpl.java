/*
 * Runs the cancel, force-close, OK and save flows of a modal dialog controller as chains of
 * stages. At each stage, a configured handler, adapter action or alert can become the returned
 * ActionResult with a callback attached, and the remaining stages are then skipped in that call;
 * otherwise the next stage runs directly. Save can validate, shows and then hides the dialog on a
 * DialogModel to collect updates, and then runs the presentation adapter's primary and secondary
 * actions. A presentation adapter is created per dialog id whenever the main model changes, and
 * enabled adapters are cached. It also keeps the problems of the last shown validation alert so
 * that repeated warnings are suppressed.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.actions.DialogAction;
import com.calbetra.actions.DialogActions;
import com.calbetra.core.MetaModel;
import com.calbetra.dialogs.jaxb.DialogConfigNode;
import com.calbetra.dialogs.jaxb.DialogLocationType;
import com.calbetra.dialogs.jaxb.DialogNode;
import com.calbetra.dialogsview.InitialFieldSelection;
import com.calbetra.dialogsview.jaxb.DialogWizardViewConfig;
import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.controller.ModalDialogController;
import com.calbetra.fk.api.dialog.DialogView;
import com.calbetra.fk.api.reference.EntityReference;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.DialogResult;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.api.wizard.WizardRules;
import com.calbetra.fk.impl.alert.ProblemAlert;
import com.calbetra.fk.impl.controller.buttons.DialogButtonController;
import com.calbetra.fk.impl.controller.result.CallbackPolicy;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.controller.result.ActionSpec;
import com.calbetra.fk.impl.controller.reference.ModelRef;
import com.calbetra.fk.impl.controller.alert.AlertBuilder;
import com.calbetra.fk.impl.controller.alert.MessageTranslator;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.listeners.ListenerRegistry;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.fk.impl.model.DialogModel;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.model.adapter.AdapterException;
import com.calbetra.fk.impl.model.adapter.ModelAdapterApi;
import com.calbetra.fk.impl.model.adapter.ModelAdapterFactory;
import com.calbetra.fk.impl.validation.ValidationFilterSource;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.location.DialogLocation;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.model.adapter.IModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply getDialogId and getWizard. Most handler lookups and the adapter setup return
 * null or are skipped when the dialog id is null.
 */
public abstract class AbstractCancellableControllerImpl extends
		AbstractBasicCancellableControllerImpl implements ModalDialogController,
		MessageTranslator, ValidationFilterSource {

	/**
	 * Stays true only after setDeleteContextOnCancel passed all of its checks. The table and
	 * context fields are non-null only in that case.
	 */
	private boolean deleteContextOnCancel = false;
	private ItemSet table;
	private Context context;
	/**
	 * Null when there is no main model or no dialog id. When set, presentationTransientModel is
	 * the adapter's model rather than the main one.
	 */
	private ModelAdapterApi presentationAdapter;
	/**
	 * Model used for validation, problem translation, the post-close check and the initial field
	 * selection. It equals the main model whenever there is no adapter.
	 */
	private FormContext presentationTransientModel;
	/**
	 * Problems carried by the alert that validate last returned. cleanup empties it and dispose
	 * sets it to null.
	 */
	private List<ValidationProblem> previousProblems;
	/**
	 * Created lazily and keyed by dialog id. It holds only adapters that reported isEnabled, so
	 * later loads for the same dialog reuse them.
	 */
	private Map<String,ModelAdapterApi> persistedPresentationAdapters;

	public AbstractCancellableControllerImpl () { }
	

	@Override
	public ControllerResponse processCancel() {
		// The pre-cancel handler takes precedence: when one exists, adapter finalisation, data
		// restore and disposal do not run in this call.
		ExecutionStep handler = getPreCancelActionHandler();
		if (handler != null) {
			ActionResult c = new ActionResult(this, handler);
			if (c != null) {
				c.addCallback(buildCallbackNext());
				return c;
			}
		}

		// Non-null only when the adapter produced a secondary action. The cast assumes that
		// response is an ActionResult.
		ControllerResponse a = finalizeAdapter();
		if (a != null) {
			((ActionResult) a).addCallback(buildCallbackNext());
			return a;
		}
		return processCancelPt2();
	}

	/**
	 * Order matters: pre-restore hook, restoreData(false), post-restore hook, context handling,
	 * and only then the post-close lookup. That lookup reads the presentation model's data after
	 * the restore.
	 */
	protected ControllerResponse processCancelPt2 () {
		processPreRestoreCancel();
		restoreData(false);
		processPostRestoreCancel();
		doDeleteContext();
		ExecutionStep handler = getPostCloseActionHandler(DialogActions.CANCEL);
		if (handler != null) {
			ActionResult c = ActionResult.of(this);
			// With a post-close handler, the response first force-closes the dialog with policy
			// ALWAYS and then chains the handler step and the next callback. Disposal does not
			// happen here.
			c.addAction(new ActionSpec(this, DialogResult.FORCE_CLOSE, CallbackPolicy.ALWAYS));
			List<ExecutionStep> steps = new ArrayList<ExecutionStep>(1);
			steps.add(handler);
			c.addCallback(buildUnwrapRequiredActionDescriptorsCallback(steps));
			c.addCallback(buildCallbackNext());
			return c;
		}
		return processCancelPt2Pt2();
	}

	protected ControllerResponse processCancelPt2Pt2 () {
		dispose();
		return ActionResult.of(this);
	}

	/**
	 * Empty by default; subclasses can act before the data is restored.
	 */
	protected void processPreRestoreCancel () {}

	protected void processPostRestoreCancel () {}


	/**
	 * Unlike cancel, there is no pre-cancel handler, restore or post-close handler, only adapter
	 * finalisation followed by disposal.
	 */
	@Override
	public ControllerResponse processForceClose() {
		ControllerResponse a = finalizeAdapter();
		if (a != null) {
			((ActionResult) a).addCallback(buildCallbackNext());
			return a;
		}
		return processForceClosePt2();
	}

	protected ControllerResponse processForceClosePt2() {
		processPreDisposeForceClose();
		dispose();
		return ActionResult.of(this);
	}

	@Override
	public ControllerResponse processOk() {
		// A null result happens, for example, when save reaches savePt2 with no presentation
		// adapter.
		ActionResult result = (ActionResult) processSave(DialogActions.OK);
		
		List updates = null;
		if (result != null) {
			updates  = result.getUpdates();
			
			// Updates are propagated here and also appended to the later stage's response, so the
			// caller receives them even when the flow continues.
			propagateUpdates(updates);
			
			if (result.getPendingAction() != null) {
				result.addCallback(buildCallbackNext());
				return result;
			}
			// A result that does not accept a null response, such as a validation alert, is
			// returned as it is and the dialog is not closed.
			if (!result.accepts(null))
				return result;
		}

		return appendUpdates(processOkPt2(), updates);
	}

	protected ControllerResponse processOkPt2 () {
		// The pre-dispose hook returns null by default, so the flow goes straight on to the
		// post-close handler.
		ControllerResponse a = processPreDisposeOk();
		if (a != null) {
			((ActionResult) a).addCallback(buildCallbackNext());
			return a;
		}

		return processOkPt2Pt2();
	}

	protected ControllerResponse processOkPt2Pt2 () {
		// Same post-close pattern as cancel, but the handler is looked up for the OK action.
		ExecutionStep handler = getPostCloseActionHandler(DialogActions.OK);
		if (handler != null) {
			ActionResult c = ActionResult.of(this);
			c.addAction(new ActionSpec(this, DialogResult.FORCE_CLOSE, CallbackPolicy.ALWAYS));
			List<ExecutionStep> steps = new ArrayList<ExecutionStep>(1);
			steps.add(handler);
			c.addCallback(buildUnwrapRequiredActionDescriptorsCallback(steps));
			c.addCallback(buildCallbackNext());
			return c;
		}

		return processOkPt2Pt2Pt2();
	}

	protected ControllerResponse processOkPt2Pt2Pt2() {
		dispose();
		return ActionResult.of(this);
	}

	protected void processPreDisposeForceClose () {}

	/**
	 * Returning a response makes the OK flow wait on it, with the next callback attached.
	 */
	protected ControllerResponse processPreDisposeOk () { return null; }



	/**
	 * The action is passed on so that the callback and the pre-save handler lookup know which
	 * button started the save.
	 */
	protected ControllerResponse processSave(DialogAction av) {
		ExecutionStep handler = getPreValidationActionHandler();
		if (handler != null)
			return buildResponseWithCallbackNext (handler, av);
		return processSavePt2(av);
	}

	protected ControllerResponse processSavePt2(DialogAction av) {
		
		List<? extends AlertView> problems = null;
		// Validation runs only when the dialog's config node asks for it. A null or empty list
		// counts as valid.
		if (shouldValidateBeforeSave())
			problems = validate();
		boolean valid = problems==null || problems.size()==0;
		
		List updates = null;
	    // The dialog is shown with the validity flag and then hidden on every save, valid or not,
	    // so listener updates are attached to the response in both branches.
	    if ((getMainTransientModel() instanceof DialogModel) && (getDialogId() != null)) {
	    	ResponseCollector collector = new ResponseCollector();
	    	DialogModel model = (DialogModel) getMainTransientModel();
	    	model.showDialog(getDialogId(), getDefaultContext(), valid, collector);
	    	model.hideDialog(getDialogId(), getDefaultContext(), true, collector);
  
	    	if (!collector.isEmpty()) {
		    	updates = collector.collectResponses();
		    	propagateUpdates(updates);
	    	}
	    }

		if (!valid) {
			ActionResult c;
			// With several alerts, the first one becomes the response and the rest are chained.
			// For example, with three alerts, alert 0 is in the result, alerts 1 and 2 go into the
			// unwrap callback, and the next callback follows.
			if (problems.size() > 1) {
				c = new ActionResult (this, problems.get(0));
				List<AlertView> alertsList = new ArrayList<>();
				for (int i=1; i<problems.size(); i++)
					alertsList.add(problems.get(i));
				c.addCallback(buildUnwrapRequiredActionDescriptorsCallback(alertsList));
				c.addCallback(buildCallbackNext (av));
			}
			else {
				c = (ActionResult) buildResponseWithCallbackNext (problems.get(0), av);
			}
			// Updates ride on the alert response, so the caller can apply them even though the
			// save stops here.
			c.setUpdates(updates);
			return c;
		} else {
			
			return appendUpdates(processSavePt2Pt2(av), updates);
		}
	}

	private boolean shouldValidateBeforeSave() {
		// A main transient model that is not a DialogModel, no dialog id or no config node means no
		// validation.
		if (!(getMainTransientModel() instanceof DialogModel))
			return false;
		DialogConfigNode root = ((DialogModel) getMainTransientModel()).getCore().getDialogConfig();
		String dialogId = getDialogId();
		if (dialogId != null) {
			DialogNode node = root.getDialogNode(dialogId);
			
			if (node != null) {
				return node.isValidateBeforeSave(); 
			}
		}
		return false;
	}

	protected ControllerResponse processSavePt2Pt2 (DialogAction av) {
		return save (av);
	}


	protected ControllerResponse save (DialogAction av) {
		// The pre-save handler is chosen per action. When one exists, the adapter actions are not
		// run in this call.
		ExecutionStep handler = getPreSaveActionHandler(av);
		if (handler != null)
			return buildResponseWithCallbackNext(handler);
		return savePt2();
	}

	/**
	 * The primary action is processed against a response that already carries the next callback.
	 * Without a primary action, the secondary action runs through finalizeAdapter instead. Null is
	 * returned when there is no adapter or when an adapter or cast error has been logged.
	 */
	protected ControllerResponse savePt2 () {
		Exception failure = null;
		try {
			if (presentationAdapter != null) {
				ActionRef actionRef = presentationAdapter.createPrimaryAction();
				if (actionRef != null)
					return processModelResponse(actionRef, (ActionResult) buildResponseWithCallbackNext(null));
				else
					return savePt2Pt2();
			}
		}
		catch (ClassCastException | AdapterException e) {
			failure = e;
		}
		if (failure != null)
			getLogger().error("#savePt2: error", failure);
		return null;
	}

	protected ControllerResponse savePt2Pt2 () {
		return finalizeAdapter();
	}



	protected List<? extends AlertView> validate() {
		// Uses the presentation model's validator with this controller's filter at INFO severity.
		// There is no validation when the validator is null.
		ValidationService validator = getPresentationTransientModel().getValidator();
		if (validator != null) {
			com.calbetra.fk.api.validation.ValidationReport problems = validator.validate(this.getValidationFilter(), MessageSeverity.INFO, false);
			List alerts = AlertBuilder.buildAlerts(validator, problems, getPresentationTransientModel(), this, getLocale());
			if (alerts != null && alerts.size() != 0) {
				
				// When this config value is TRUE, all alerts are returned unchanged with their
				// buttons. Otherwise at most one alert is returned.
				if (Boolean.TRUE.equals(FunctionalKernel.getValue(ConfigProperty.VALIDATION_ALERTS_HAVE_BUTTONS))) {
					return alerts;
				}
				
				// Return only the first alert that is an error or reports new
				// problems, stripped of its buttons
				
				for (ProblemAlert a : (List<ProblemAlert>) alerts) {
					// Errors always qualify, while warnings qualify only with a problem that was
					// not shown before. For example, with previous problems [A, B], a warning with
					// [A] is skipped and a warning with [A, C] is returned.
					if ((a.getLevel() == AlertLevel.ERROR) || newProblemsFound(a.getProblems())) {
						a.setButtons(null);
						a.setValidResponses(new Integer[]{Integer.valueOf(-2)});
						// Remembered so that the next save can compare against these problems.
						previousProblems = a.getProblems();
						List<AlertView> list = new ArrayList<>();
						list.add(a);
						return list;
					}
				}
			}
		}
		// Also reached when every alert is a non-error whose problems were all shown before, which
		// makes the save count as valid.
		return null;
	}

	/**
	 * Null or empty input gives false. Having no previous problems gives true. Otherwise the
	 * result is true as soon as one problem is not contained, by equals, in the previous list.
	 */
	protected boolean newProblemsFound(List<ValidationProblem> problems) {
		if ((problems == null) || (problems.size() == 0))
			return false;
		if (previousProblems == null)
			return true;
		for (ValidationProblem p : problems)
			if (previousProblems.contains(p) == false)
				return true;
		return false;
	}

	@Override
	public String translate (ValidationProblem p, Locale locale) {
		// Describes the problem against the presentation model, which can be the adapter's model
		// rather than the main one.
		return AlertBuilder.describeProblem(getPresentationTransientModel(), p, locale); 
	}

	@Override
	protected List<Item> collectControlledModelReferences (ReferenceKind kind) {
		// Only collect model references when in a dialog context
		if (this.getDialogId() != null)
			return super.collectControlledModelReferences(kind);
		return null;
	}


	// *********************** Cancel delete
	@Override
	public void setDeleteContextOnCancel (boolean deleteOnCancel, ItemSet table, Context context) {
		// Checks run in order and stop at the first failure: null table, then null context, then
		// the global context. Each failure logs an error and clears the flag. For example, true
		// with a table and GLOBAL logs the global-context message and leaves table and context
		// null.
		deleteContextOnCancel = deleteOnCancel;
		if (deleteContextOnCancel) {
			deleteContextOnCancel = (table != null);
			if (!deleteContextOnCancel)
				getLogger().error("table is null");
			else {
				deleteContextOnCancel = (context != null);
				if (!deleteContextOnCancel)
					getLogger().error("context is null");
				else {
					deleteContextOnCancel = !DataContext.GLOBAL.equals(context);
					if (!deleteContextOnCancel)
						getLogger().error("cannot delete the global context!");
				}
			}
		}

		if (deleteContextOnCancel) {
			this.table = table;
			this.context = context;
		}
		else {
			this.table = null;
			this.context = null;
		}
	}

	/**
	 * Reruns the checks with the current flag and table but a new context. If the flag is already
	 * false, the table stays null and nothing is stored.
	 */
	protected void setDeleteContextOnCancel (Context context) {
		setDeleteContextOnCancel (deleteContextOnCancel, table, context);
	}

	protected void doDeleteContext () {
		// Does nothing unless the earlier checks passed. A negative index means the context is not
		// in the table, so the row is skipped. Index and invalid-context errors are logged, not
		// thrown.
		if (deleteContextOnCancel) {
			Exception failure = null;
			try {
				int row = table.indexOf(context);
				if (row >= 0)
					table.getChildrenAt(row);
			}
			catch (IndexOutOfBoundsException | InvalidContextException e) {
				failure = e;
			}
			if (failure != null)
				getLogger().error("error deleting context {} in table {}", context, table, failure);
		}
	}


	
	// *************** Model Adapter
	
    @Override
    public void setMainTransientModel (FormContext model) {
    	// Acts only on a real change. The old presentation model is handed to loadAdapter so
    	// listeners can be moved from it, and the presentation model defaults to the new main
    	// model until an adapter replaces it.
    	if (mainTransientModel != model) {
    		mainTransientModel = model;
    		FormContext previousModel = presentationTransientModel;
    		presentationTransientModel = model;
    		loadAdapter(previousModel);
    	}
    }
    
	@Override
    public FormContext getPresentationTransientModel() {
    	return presentationTransientModel;
    }

    protected void loadAdapter (FormContext previousModel) {
    	// Create the secondary model, if required 
    	
    	// Without a main model or a dialog id there is no presentation adapter
    	if ((getMainTransientModel() == null) || (this.getDialogId() == null))
    		setPresentationAdapter(null);
    	else
    		setPresentationAdapter(createPresentationAdapter());

    	// Runs after the adapter swap, so listeners land on whichever model is now the
    	// presentation model.
    	reconnectModelListeners(previousModel, getPresentationTransientModel());
    }

	protected void setPresentationAdapter (ModelAdapterApi adapter) {
		// The old adapter's listener is detached before the switch. The new adapter listens to the
		// locale provider and supplies the presentation model, built with initModel and a fresh
		// ListenerRegistry when it has none.
		if (adapter != presentationAdapter) {
			if (presentationAdapter != null)
				presentationAdapter.setListener(null);
			presentationAdapter = adapter;
			if (presentationAdapter != null) {
				presentationAdapter.setListener(getLocaleProvider());
				
				ModelContext model = presentationAdapter.getModel();
				if (model == null) {
					// The adapter didn't create the model. Do it here
					model = presentationAdapter.initModel();
					model.setLocator(new ListenerRegistry());
				}
				presentationTransientModel = model;
			}
			else
				presentationTransientModel = getMainTransientModel();
		}
	}

	protected ModelAdapterApi createPresentationAdapter () {
		ModelAdapterApi adapter = null;
    	// Requires a ModelContext main model. A cached adapter for the dialog id is reused;
    	// otherwise the meta model builds one for this dialog, seeded with the default context's
    	// data. A disabled adapter is still returned but is not cached.
    	if ((getMainTransientModel() != null) && (getMainTransientModel() instanceof ModelContext)) {
    		String dialogId = getDialogId();

    		adapter = getPersistedPresentationAdapter(dialogId);
    		if (adapter == null) {
    			ModelContext mainModel = (ModelContext) getMainTransientModel();
    			MetaModel metaModel = getMainVersionDescriptor();
    			if (metaModel != null) {
    				IModelAdapter modelAdapter = metaModel.createModelAdapter(dialogId, mainModel.getDataModel());
					if (modelAdapter != null) {
    					modelAdapter.setContextData(DataContext.dataOf(getDefaultContext()));
						adapter = ModelAdapterFactory.create(mainModel, modelAdapter);
						if (adapter != null  &&  adapter.isEnabled()) {
							if (persistedPresentationAdapters == null)
								persistedPresentationAdapters = new HashMap<>();
							persistedPresentationAdapters.put(dialogId, adapter);
						}
					}
    			}
    		}
    	}

    	return adapter;
	}

	protected ModelAdapterApi getPersistedPresentationAdapter (String dialogId) {
		return persistedPresentationAdapters == null ? null : persistedPresentationAdapters.get(dialogId);
	}

	/**
	 * Null when there is no adapter, no secondary action, or after a logged adapter or cast error.
	 */
	protected ControllerResponse finalizeAdapter () {
	  	Exception failure = null;
		try {
			if (presentationAdapter != null) {
				ActionRef actionRef = presentationAdapter.createSecondaryAction();
				if (actionRef != null)
					return processModelResponse(actionRef, ActionResult.of(this));
			}
		}
		catch (ClassCastException | AdapterException e) {
			failure = e;
		}
		if (failure != null)
			getLogger().error("#finalizeAdapter: error", failure);
		return null;
	}

	protected ExecutionStep getOnLoadActionHandler () {
		// Unlike the pre-cancel, pre-save and post-close lookups, this one and the pre-validation
		// lookup do not check the dialog id themselves.
		if (getMainVersionDescriptor() == null)
			return null;
		return getActionHandler(getMainVersionDescriptor().getOnLoadAction(getDialogId()), true);
	}

	protected ExecutionStep getPreValidationActionHandler () {
		if (getMainVersionDescriptor() == null)
			return null;
		return getActionHandler(getMainVersionDescriptor().getPreValidationAction(getDialogId()), true);
	}

	protected ExecutionStep getPreCancelActionHandler () {
		MetaModel metaModel = getMainVersionDescriptor();
		if (metaModel == null)
			return null;
		if (getDialogId() == null)
			return null;
		return getActionHandler(metaModel.getPreCancelAction(getDialogId()), true);
	}

	protected ExecutionStep getPreSaveActionHandler (DialogAction av) {
		if (getDialogId() == null)
			return null;
		if (getMainVersionDescriptor() == null)
			return null;
		return getActionHandler(getMainVersionDescriptor().getPreSaveAction(getDialogId(), av), true);
	}

	protected ExecutionStep getPostCloseActionHandler (DialogAction av) {
		FormContext fc = getPresentationTransientModel();
		// No post-close handler is used when the presentation model is a ModelContext whose data
		// model does not contain the default context's data.
		if ((fc != null)  &&  (fc instanceof ModelContext)  &&  !((ModelContext) fc).getDataModel().contains(DataContext.dataOf(getDefaultContext())))
			return null;
		if (getDialogId() == null)
			return null;
		if (getMainVersionDescriptor() == null)
			return null;
		return getActionHandler(getMainVersionDescriptor().getPostCloseAction(getDialogId(), av), true);
	}

	@Override
	protected ValidationFilterSource getValidationFilterProvider () {
		// Supplies this controller as the filter source that validate passes to the validator.
		return this;
	}
	
	/**
	 * A null id disables the presentation adapter, validation before save and most handler
	 * lookups.
	 */
	abstract public String getDialogId();


	// ********************************************************************

	@Override
	public void cleanup () {
		// An empty list makes newProblemsFound treat every warning as new on the next save.
		if (previousProblems != null)
			previousProblems.clear();
		super.cleanup();
	}

	@Override
	public void doFullReset () {
		// Drops the context setup and the adapter and returns the presentation model to the main
		// one. Cached adapters in persistedPresentationAdapters are kept.
		deleteContextOnCancel = false;
		context = null;
		table = null;

		if (presentationAdapter != null) {
			presentationAdapter.setListener(null);
			presentationAdapter = null;
		}
		// Listeners are detached only from a separate adapter model, since the main model's
		// listeners are handled by the superclass reset.
		if (presentationTransientModel != mainTransientModel)
			reconnectModelListeners(presentationTransientModel, null);
    	presentationTransientModel = mainTransientModel;
		
		super.doFullReset();
	}

	@Override
	public void dispose () {
		// Clears the list and then sets the field to null, so a disposed controller keeps no
		// problems.
		if (previousProblems != null) {
			previousProblems.clear();
			previousProblems = null;
		}
		super.dispose();
	}
	
	// *************** Associate this controller with an element in the model

	
	@Override
	public FieldLocation getLocation() {
		// Identifies this controller by its dialog id for location-based lookups.
		return new DialogLocation(getDialogId());
	}
	
	@Override
	protected DialogLocationType getDialogLocationType () {
		return DialogLocationType.DIALOG;
	}
	// *************** Configure dialog buttons

	@Override
	protected DialogView createButtonConfiguration() {
		// Button handling is delegated to a controller bound to this dialog.
		return new DialogButtonController(this);
	}


	// ********************************************************************
	// *********************************************** Bound runtime wizard rules

	abstract public WizardRules getWizard();

	@Override
	public EntityReference getInitialFieldSelection () {
		// Falls back to the superclass whenever a piece is missing: dialog id, default context, a
		// ModelContext presentation model, core model, wizard view config or the selection itself.
		// Otherwise the selected field and its wrapped context data become a ModelRef.
		String dialogId = getDialogId();
		Context context = getDefaultContext();
		if ((dialogId == null) || (context == null))
			return super.getInitialFieldSelection();

		FormContext fc = getPresentationTransientModel();
		if ((fc == null) || (fc instanceof ModelContext == false))
			return super.getInitialFieldSelection();
		
		ModelContext mc = (ModelContext) fc;
		MetaModel core = mc.getCoreModel();
		if (core == null)
			return super.getInitialFieldSelection();
		
		DialogWizardViewConfig viewConfig = core.getDialogWizardViewConfig(dialogId, null);
		if (viewConfig == null)
			return super.getInitialFieldSelection();

		InitialFieldSelection e = viewConfig.getInitialFieldSelection(mc.getModelDef(), mc.getDataModel(), DataContext.dataOf(getDefaultContext()), this.getCoreLocationOpener());
		if (e == null)
			return super.getInitialFieldSelection();
		
		return new ModelRef(e.getField(), DataContext.wrap(e.getContextData()));
	}

}
