/*
 * Supplies localized texts, help bookmarks and file names, action handlers and wizard setup to the
 * forms layer by passing every lookup on to a MetaModel that a subclass returns from getMetaModel.
 * The methods that use the model fetch it again on each call. Where a lookup needs data, a
 * ModelContext is unwrapped to its DataModel and a DataContext to its DataPath before both go to
 * the model. Some methods throw MissingResourceException when the model is absent, with the
 * version string as its key. Others catch failures, log them and fall back to null, an empty
 * string or a "!name!" marker text.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.data.Attribute;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.Valued;
import com.calbetra.fk.api.fieldkey.FieldKey;
import com.calbetra.fk.api.fieldkey.Keyed;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.Labelled;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardMode;
import com.calbetra.fk.api.wizard.source.StepSource;
import com.calbetra.fk.impl.field.AbstractField;
import com.calbetra.fk.impl.field.ContextIdKey;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.field.LabelledField;
import com.calbetra.fk.impl.validation.Problem;
import com.calbetra.fk.impl.wizard.WizardImpl;
import com.calbetra.fk.impl.wizard.WizardService;
import com.calbetra.fk.impl.wizard.WizardTypes;
import com.calbetra.fk.impl.wizard.page.WizardPageImpl;
import com.calbetra.fk.impl.wizard.step.tree.TreeStepSource;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.LocationKind;
import com.calbetra.forms.wizardsview.WizardViewMode;
import com.calbetra.forms.wizardsview.jaxb.StateTreeNode;
import com.calbetra.forms.wizardsview.jaxb.WizardViewConfig;
import com.calbetra.logging.Loggable;
import com.calbetra.model.action.IModelAction;
import com.calbetra.util.ToStringHelper;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Subclasses decide where the MetaModel comes from and whether it can be null. The rest of the
 * class only reads it through getMetaModel.
 */
public abstract class AbstractMetaModelTextProvider implements Messages, Loggable {

    /**
     * Returned by getName and used as the resource key of each MissingResourceException built with
     * it here. The constructor stores it unchanged.
     */
    private String version;

    public AbstractMetaModelTextProvider(String version) {
        super();
        this.version = version;
    }

    /**
     * The lookup key is the name of the entity's item. Every exception, including one from a null
     * model, null entity or null item, is logged and turned into null.
     */
    @Override
    public String getTooltip(Locale locale, Valued entity) {

        try {
            MetaModel _metaModel = getMetaModel();
            return _metaModel.getAccessibleDescription(entity.getItem().getName(), locale);
        } catch (Exception ex) {
            getLogger().error("#getEntityAccessibleDescription: error for entity:{}", entity, ex);
            return null;
        }
    }

    @Override
    public String getError(Locale locale, Valued entity)
            throws MissingResourceException {
        return "IMPORT";
    }

    /**
     * No null check on the model here, so an absent model surfaces as a NullPointerException
     * rather than a MissingResourceException.
     */
    @Override
    public String getTitle(Locale locale, String fieldId)  {
        return getMetaModel().getFieldTitle(fieldId, locale);
    }

    /**
     * The MetaModel call takes the locale first, in the reverse order of getFieldTitle.
     */
    @Override
    public String getDescription(Locale locale, String fieldId)  {
        return getMetaModel().getFieldDescription(locale, fieldId);
    }

    /**
     * Only a LabelledField carries label text. Any other entity fails the cast and gets the item
     * name wrapped in exclamation marks, so an item named amount yields "!amount!".
     */
    @Override
    public String getLabel(Locale locale, Valued entity) throws MissingResourceException {
        try {
            return ((LabelledField) entity).getLabelText(locale);
        } catch (ClassCastException ex) {
            getLogger().error("#getEntityLabelText: error for entity:{}", entity, ex);
            return "!" + entity.getItem().getName() + "!";
        }
    }

    /**
     * Same fallback as getLabel, but reads the field's default label text instead of its current
     * one.
     */
    @Override
    public String getHint(Locale locale, Valued entity) throws MissingResourceException{
        try {
            return ((LabelledField) entity).getDefaultLabelText(locale);
        } catch (ClassCastException ex) {
            getLogger().error("#getEntityLabelTextDefault: error for entity:{}", entity, ex);
            return "!" + entity.getItem().getName() + "!";
        }
    }

    /**
     * enumId names the enumeration. Any failure gives an empty string, not null.
     */
    @Override
    public String formatMessage(Locale locale,
                                String enumId,
                                Attribute attr)
            throws MissingResourceException {
        try {
            // The enumeration entry is picked by both the attribute's label and its display name.
            // A missing enumeration or null attribute ends in the catch below.
            return getMetaModel().getEnumerations().getEnumeration(enumId)
                    .getEntryText(locale, attr.getLabel(), attr.getDisplayName());
        } catch (Exception ex) {
            getLogger().error("Error getting enum title", ex);
            return "";
        }
    }

    @Override
    public String getMessage(Locale locale, String messageId) {
        MetaModel _metaModel = getMetaModel();
        // The exception's message names the text kind, its class name is "MetaModel" and its key
        // is this provider's version.
        if (_metaModel == null) {
            throw new MissingResourceException("static text",
                                               "MetaModel", version);
        } else {
            return _metaModel.getStaticText(messageId, locale);
        }
    }

    @Override
    public String getMessage(Locale locale, String textId,
                             FormContext formContext, Context context) {
        MetaModel _metaModel = getMetaModel();
        // Both conditions throw the same exception. The context argument is cast to DataContext
        // without a check, so a context of another type raises ClassCastException instead.
        if (_metaModel == null || !(formContext instanceof ModelContext)) {
            throw new MissingResourceException("dynamic text",
                                               "MetaModel", version);
        } else {
            return
                _metaModel.getDynamicText(textId, locale,
                                    ((ModelContext)formContext).getDataModel(),
                                    ((DataContext)context).getData());
        }
    }

    @Override
    public String formatMessage(Locale locale, String messageID,
                                Object... args) {
        // The strict form: a missing model throws rather than yielding null.
        return this.formatMessageIf(false, locale, messageID, args);
    }

    @Override
    public String formatMessageIf(boolean tolerant, Locale locale,
                                  String messageID,
                                  Object... args) {
        // The tolerant flag is also handed to formatText, so the model decides how lenient the
        // formatting itself is. Here it only controls whether a missing model gives null or an
        // exception.
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            return _metaModel.formatText(locale, messageID, tolerant, args);
        }
        if (tolerant)
            return null;
        else
            throw new MissingResourceException("message",
                                               "MetaModel", version);
    }

    @Override
    public String getName() {
        return version;
    }

    /**
     * May return null; each caller above and below chooses its own reaction to that.
     */
    public abstract MetaModel getMetaModel();

    @Override
    public ActionHandler findAction(String actionId) {


        // Null when the model, its action manager or the named action is absent. Each successful
        // call wraps the action in a new ModelActionHandler.
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            com.calbetra.action.ActionManager _am = _metaModel.getActionManager();
            if (_am != null) {
                // The action manager's result is cast without a check, so an action that is not an
                // IModelAction throws ClassCastException out of this method.
                IModelAction action = (IModelAction) _am.getAction(actionId);
                if (action != null) {
                    return new com.calbetra.fk.impl.action.ModelActionHandler(action);
                }
            }
        }
        return null;
    }

    @Override
    public ExecutionStep createAlert(FormContext formContext, String actionId, Context instance, Locale locale) {
        // Resolves the id through findAction. An unknown id is logged together with the form
        // context's raw value and yields null rather than an exception.
        ActionHandler ah = findAction(actionId);
        if (ah != null) {
            return createAlert(formContext, ah, instance, locale);
        }
        getLogger().error("model action '{}' not found in version {}",
                          actionId, formContext.getRawValue());
        return null;
    }

    @Override
    public ExecutionStep createAlert(FormContext formContext, ActionHandler ah, Context instance, Locale locale) {
        try {
            // The controller is built with a null last argument. Any constructor failure is logged
            // with the handler and reported as null.
            return new com.calbetra.fk.impl.controller.flow.ActionButtonController(ah, formContext, instance, locale, null);
        } catch (Exception ex) {
            getLogger().error("#getActionHandler: error for actionId:{}", ah, ex);
            return null;
        }

    }

    @Override
    public String getPrompt(String id, Locale locale) {
        // The help getters share one pattern: find a HelpTarget by id, model id, dialog id or form
        // and page id, then read one localized property of it, giving null when the target is
        // missing. The label passed along only names the lookup in the exception raised when the
        // model is absent.
        com.calbetra.help.HelpTarget ht = findIdHelpTarget(id, "Bookmark by Id");
        if (ht != null) {
            return ht.getBookmark(locale);
        }
        return null;
    }

    @Override
    public String getFooter(String modelId, Locale locale) {
        com.calbetra.help.HelpTarget ht = findModelHelpTarget(modelId, "Bookmark by ModelId");
        if (ht != null) {
            return ht.getBookmark(locale);
        }
        return null;
    }

    @Override
    public String getDefault(String dialogId) {
        com.calbetra.help.HelpTarget ht = findDialogHelpTarget(dialogId, "HelpTargetId by DialogId");
        if (ht != null) {
            // Unlike its neighbours, this returns the target's id, which does not depend on a
            // locale.
            return ht.getId();
        }
        return null;
    }


    @Override
    public String getPlaceholder(String dialogId, Locale locale) {
        com.calbetra.help.HelpTarget ht = findDialogHelpTarget(dialogId, "Bookmark by DialogId");
        if (ht != null) {
            return ht.getBookmark(locale);
        }
        return null;
    }

    @Override
    public String getDetailed(String formId, String pageId, Locale locale) {
        com.calbetra.help.HelpTarget ht = findFormPageHelpTarget(formId, pageId, "Bookmark by FormPageId");
        if (ht != null) {
            return ht.getBookmark(locale);
        }
        return null;
    }

    @Override
    public String getSubtitle(String id, Locale locale) {
        // The file name and title getters ask the provider directly by key instead of first
        // resolving a HelpTarget. The hfp null check only covers a model without a provider, since
        // an absent model already threw in getHelpProvider.
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpFileName by Id");
        if (hfp != null) {
            return hfp.getFileNameByTargetId(id, locale);
        }
        return null;
    }

    @Override
    public String getSummary(String modelId, Locale locale) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpFileName by ModelId");
        if (hfp != null) {
            return hfp.getFileNameByModelId(modelId, locale);
        }
        return null;
    }

    @Override
    public String getHeading(String dialogId, Locale locale) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpFileName by DialogId");
        if (hfp != null) {
            return hfp.getFileNameByDialogId(dialogId, locale);
        }
        return null;
    }


    @Override
    public String getQualified(String formId, String pageId, Locale locale) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpFileName by FormPageId");
        if (hfp != null) {
            return hfp.getFileNameByFormPageId(formId, pageId, locale);
        }
        return null;
    }

    @Override
    public String getBody(String id, Locale locale) {
        // Help titles, keyed the same four ways as the file names above.
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpTitle by Id");
        if (hfp != null) {
            return hfp.getHelpTitleByTargetId(id, locale);
        }
        return null;
    }

    @Override
    public String getCaption(String modelId, Locale locale) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpTitle by ModelId");
        if (hfp != null) {
            return hfp.getHelpTitleByModelId(modelId, locale);
        }
        return null;
    }

    @Override
    public String getLegend(String dialogId, Locale locale) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpTitle by DialogId");
        if (hfp != null) {
            return hfp.getHelpTitleByDialogId(dialogId, locale);
        }
        return null;
    }

    @Override
    public String getNamed(String formId, String pageId, Locale locale) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpTitle by FormPageId");
        if (hfp != null) {
            return hfp.getHelpTitleByFormPageId(formId, pageId, locale);
        }
        return null;
    }

    @Override
    public String getNote(String id, Locale locale) {
        // Named destinations, resolved through HelpTarget like the bookmarks.
        com.calbetra.help.HelpTarget ht = findIdHelpTarget(id, "NamedDestination by Id");
        if (ht != null) {
            return ht.getNamedDestination(locale);
        }
        return null;
    }

    @Override
    public String getTitleText(String modelId, Locale locale) {
        com.calbetra.help.HelpTarget ht = findModelHelpTarget(modelId, "NamedDestination by ModelId");
        if (ht != null) {
            return ht.getNamedDestination(locale);
        }
        return null;
    }

    @Override
    public String getSuffix(String dialogId, Locale locale) {
        com.calbetra.help.HelpTarget ht = findDialogHelpTarget(dialogId, "NamedDestination by DialogId");
        if (ht != null) {
            return ht.getNamedDestination(locale);
        }
        return null;
    }

    @Override
    public String getLabelled(String formId, String pageId, Locale locale) {
        com.calbetra.help.HelpTarget ht = findFormPageHelpTarget(formId, pageId, "NamedDestination by FormPageId");
        if (ht != null) {
            return ht.getNamedDestination(locale);
        }
        return null;
    }

    /**
     * Returns null when the model has no help provider and lets the provider decide what an
     * unknown dialog id gives.
     */
    protected com.calbetra.help.HelpTarget findDialogHelpTarget(String dialogId, String lookupName) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider(lookupName);
        if (hfp != null) {
            return hfp.getHelpTargetByDialogId(dialogId);
        }
        return null;
    }

    protected com.calbetra.help.HelpTarget findFormPageHelpTarget(String formId, String pageId, String lookupName) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider(lookupName);
        if (hfp != null) {
            return hfp.getHelpTargetByFormPageId(formId, pageId);
        }
        return null;
    }

    /**
     * lookupName reaches only the exception message built in getHelpProvider.
     */
    protected com.calbetra.help.HelpTarget findIdHelpTarget(String id, String lookupName) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider(lookupName);
        if (hfp != null) {
            return hfp.getHelpTargetById(id);
        }
        return null;
    }

    protected com.calbetra.help.HelpTarget findModelHelpTarget(String modelId, String lookupName) {
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider(lookupName);
        if (hfp != null) {
            return hfp.getHelpTargetByModelId(modelId);
        }
        return null;
    }

    /**
     * Never returns null for a missing model; it throws instead, so callers' null checks see only
     * a model that has no provider.
     */
    protected com.calbetra.help.HelpTargetProvider getHelpProvider(String name) {
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            return _metaModel.getHelpTargetProvider();
        } else {
            throw new MissingResourceException(name,
                                               "MetaModel", version);
        }
    }

    @Override
    public boolean hasMessage(String dialogId) {

        // Answers whether the dialog shows a help button; false when the model has no provider.
        com.calbetra.help.HelpTargetProvider hfp = getHelpProvider("HelpTargets");
        if (hfp != null) {
            return hfp.isHelpButtonVisible(dialogId);
        }
        return false;
    }


    /**
     * Builds the dialog location text of a field. The form context must be a ModelContext and the
     * field's owner a DataContext; a failed cast or a null model is logged and yields null.
     */
    @Override
    public String buildMessage(Locale locale, FormContext formContext, Item field,
                               boolean appendTag, Keyed purpose) throws
            MissingResourceException {
        try {
            MetaModel _metaModel = getMetaModel();
            ModelContext _mc = (ModelContext)formContext;
            ReferenceKind referenceKind = null;
            // A purpose that is not a FieldKey is logged and ignored, so referenceKind stays null
            // and the location text is built without it.
            if (purpose != null) {
                try {
                    // Only a FieldKey knows its ReferenceKind, so any other purpose falls into the
                    // catch below.
                    FieldKey purpose_ = (FieldKey)purpose;
                    referenceKind = purpose_.getLocation();
                } catch (ClassCastException ex) {
                    getLogger().error("the purpose {} is not a {} (it's a {}) => we don't know how to translate it into a {} => it will be ignored",
                                      purpose,
                                      FieldKey.class.getName(),
                                      purpose.getClass().getName(),
                                      ReferenceKind.class.getName(),
                                      ex);
                }
            }
            return
                _metaModel.getLocationText(_mc.getDataModel(),
                       ((DataContext)field.getOwner()).getData(),
                       field.getName(),
                       LocationKind.DIALOG,
                       appendTag,
                       referenceKind,
                       locale);
        } catch (MissingResourceException ex) {
            // MissingResourceException is a RuntimeException, so without this rethrow the generic
            // catch below would swallow it into a logged null.
            throw ex;
        } catch (Exception ex) {
            getLogger().error("#getEntityLocationText: error", ex);
            return null;
        }
    }

    @Override
    public String buildMessage (Locale locale, FormContext formContext, ValidationProblem problem ) throws MissingResourceException {

        // Needs a ContextIdKey subject, a DataContext owner, a subject that evaluates to an
        // AbstractField and a Problem. If any of these fails, control drops to the default text
        // below.
        try {
            MetaModel _metaModel = getMetaModel();
            ModelContext _mc = (ModelContext)formContext;
            ContextIdKey cik = (ContextIdKey) problem.getSubject();
            return
                _metaModel.getValidationProblemText(_mc.getDataModel(),
                             ((DataContext) cik.getOwner()).getData(),
                             ((AbstractField) formContext.evaluate(problem.getSubject())).getModel(),
                             ((Problem)problem).getProblemModel(),
                             locale);
        } catch (MissingResourceException ex) {
            // don't print anything here... we'll use the default text
        } catch (Exception ex) {
            getLogger().error("#getValidationProblemText: error", ex);
        }
        // if we reach this point, there was a problem so we apply the default text
        String defaultText = "!" + problem.getDescription() + "!";
        // Only Problem exposes setLabel, so other ValidationProblem types get the text returned
        // but not stored.
        if ( problem instanceof Problem ) {
            ((Problem)problem).setLabel(defaultText);
        }
        return defaultText;
    }

    @Override
    public String buildMessage(Locale locale,
                               String dialogId,
                               FormContext formContext,
                               Context context)
            throws MissingResourceException {

        // Model and data are optional here. A form context that is not a ModelContext, or a
        // context that is not a DataContext, is passed on as null rather than rejected.
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            DataModel _model = null;
            DataPath _data = null;
            if (formContext instanceof ModelContext) {
                _model = ((ModelContext)formContext).getDataModel();
            }
            if (context instanceof DataContext) {
                _data = ((DataContext)context).getData();
            }

            return _metaModel.getDialogTitle(dialogId, locale, _model, _data);

        } else {
            throw new MissingResourceException("dialog title",
                                               "MetaModel", getName());
        }
    }

    @Override
    public String buildMessage(Locale locale,
                               Wizard wiz, FormContext fc) throws
            MissingResourceException {
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            DataModel _model = null;
            DataPath _data = null;
            // Cast outside the try, so a wizard that is not a WizardImpl throws ClassCastException
            // to the caller.
            WizardImpl _wiz = (WizardImpl)wiz;
            // The dialog context feeds only the fallback title below. The wizard title uses the
            // wizard context instead.
            Context context = _wiz.getDialogContext(fc);

            if (fc instanceof ModelContext) {
                _model = ((ModelContext)fc).getDataModel();
            }
            if (context instanceof DataContext) {
                _data = ((DataContext)context).getData();
            }

            // The wizard title needs a ModelContext and a DataContext wizard context. A failed
            // cast or a null is logged, and control falls through to the dialog title keyed by the
            // wizard's description.
            try {
                // get the Wizard title
                return _metaModel.getWizardTitle(locale,
                                    ((ModelContext)fc).getDataModel(),
                                    ((DataContext)_wiz.getWizardContext(fc)).getData(),
                                    _wiz.getTitle()

                                    );
            } catch (ClassCastException ex) {
                getLogger().error("#getCurrentWizardDialogTitle: error", ex);
            } catch (NullPointerException ex) {
                getLogger().error("#getCurrentWizardDialogTitle: error", ex);
            }

            return _metaModel.getDialogTitle(wiz.describe(fc), locale, _model, _data);
        } else {
            throw new MissingResourceException("dialog title",
                                               "MetaModel", getName());
        }
    }

    @Override
    public String buildMessage(Locale locale,
                               String titleId,
                               String paramId,
                               String qualifierId,
                               FormContext formContext,
                               Context instance) throws
            MissingResourceException {

        // Same optional model and data unwrapping as for dialog titles, for a wizard state
        // identified by title, parameter and qualifier ids.
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            DataModel _model = null;
            DataPath _data = null;
            if (formContext instanceof ModelContext) {
                _model = ((ModelContext)formContext).getDataModel();
            }
            if (instance instanceof DataContext) {
                _data = ((DataContext)instance).getData();
            }

            return _metaModel
                    .getWizardStateTitle(locale, titleId, paramId,
                             qualifierId, _model, _data);

        } else {
            throw new MissingResourceException("wizard state title",
                                               "MetaModel", getName());
        }
    }

    @Override
    public String describe(Locale locale,
                           String dialogId,
                           FormContext formContext,
                           Context instance) throws
            MissingResourceException {
        // Reads the dialog tooltip with the same optional model and data as the dialog title.
        MetaModel _metaModel = getMetaModel();
        if (_metaModel != null) {
            DataModel _model = null;
            DataPath _data = null;
            if (formContext instanceof ModelContext) {
                _model = ((ModelContext)formContext).getDataModel();
            }
            if (instance instanceof DataContext) {
                _data = ((DataContext)instance).getData();
            }

            return _metaModel.getDialogTooltip(dialogId, locale, _model, _data);

        } else {
            throw new MissingResourceException("dialog tooltip",
                                               "MetaModel", getName());
        }

    }

    @Override
    public WizardMode getWizard(String wizardId) throws MissingResourceException {

        try {
            // A wizard with no config, or a config without a type, gets the standard type. A null
            // model leaves the if, and any exception is logged; both end in the
            // MissingResourceException below.
            MetaModel _model = getMetaModel();
            if (_model != null) {
                WizardViewConfig _configs =
                    _model.getWizardViewConfig(wizardId);
                WizardViewMode type = null;
                if (_configs != null) {
                    type = _configs.getType();
                }
                if ( type == null) {
                    getLogger().debug("No config found for wizard {}", wizardId);
                    return WizardTypes.standardType();
                }
                return WizardTypes.typeFor(type);

            }
        } catch (Exception ex) {
            getLogger().error("#getWizardType: {}", wizardId, ex);
        }

        throw new MissingResourceException("wizard config",
                                               "MetaModel", getName());
    }

    @Override
    public StepSource getWizardPage(FormContext fc, Wizard w) {
        try {
            MetaModel _model = getMetaModel();
            // Configs are keyed by the wizard's title. Only ClassCastException is caught, so a
            // null model raises a NullPointerException out of this method.
            WizardViewConfig _configs =
                _model.getWizardViewConfig(w.getTitle());
            if (_configs != null) {
                StateTreeNode tree = _configs.getStateTree();
                if (tree != null) {
                    // A state tree needs the wizard to be a WizardService and the context a
                    // ModelContext. A failed cast falls back to the plain page source below, as
                    // does a missing config or tree.
                    return new TreeStepSource((WizardService)w, tree, (ModelContext)fc);
                }
            }

        } catch (ClassCastException ex) {
            // just suck up the exception, we'll return the basic type then
        }
        return new WizardPageImpl(w, fc);
    }


    @Override
    public String describe(Labelled key) {
        try {
            // Maps the key's label to a model id through the interpreted view config. An absent
            // model or any failure gives null.
            MetaModel _metaModel = getMetaModel();
            if (_metaModel != null) {
                return _metaModel.getInterpretedViewConfig().getModelId(key.getLabel());
            }
        } catch (Exception ex) {
            getLogger().error("#getModelId: error for key", ex);
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows only the version, the one field this class holds.
        return ToStringHelper.describe(this, new Object[] { "version", version });
    }
}
