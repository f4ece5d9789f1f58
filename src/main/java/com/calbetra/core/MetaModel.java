package com.calbetra.core;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.calbetra.action.ActionManager;
import com.calbetra.actions.DialogAction;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.dialogs.DialogManager;
import com.calbetra.dialogs.jaxb.DialogConfigNode;
import com.calbetra.dialogsconfigurable.Dialog;
import com.calbetra.dialogsmenu.jaxb.DialogsMenuNode;
import com.calbetra.dialogsview.jaxb.DialogWizardViewConfig;
import com.calbetra.exports.Exporter;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.forms.fieldlocations.LocationKind;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.forms.fieldlocations.match.DialogMatcher;
import com.calbetra.forms.forms.jaxb.FormsConfiguration;
import com.calbetra.forms.vouchers.VoucherGenerator;
import com.calbetra.forms.wizardsview.jaxb.WizardViewConfig;
import com.calbetra.help.HelpTargetProvider;
import com.calbetra.imports.IImport;
import com.calbetra.message.alerts.jaxb.AlertConfig;
import com.calbetra.message.alerts.jaxb.ValidationConfig;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.adapter.IModelAdapter;
import com.calbetra.model.enumeration.Enumerations;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.model.validation.Validator;
import com.calbetra.notes.NoteConfig;
import com.calbetra.notes.NoteSpec;
import com.calbetra.wizard.WizardDefinition;
import com.calbetra.wizard.validation.ValidatingWizard;

/**
 * The meta model of one tax version: its model definition with the configuration and texts that
 * go with it.
 */
public interface MetaModel {

	/** @return the version id */
	String getName();

	ModelDefinition getModelDefinition();

	/** @return a property of the version, or null */
	String getProperty(String name);

	/** @return the text of the key with its parameters, expressions configured for the key, taken from the document */
	String getDynamicText(String key, Locale locale, DataModel data, DataPath path);

	/**
	 * @param tolerant whether a missing text gives null rather than MissingResourceException
	 * @return the key's text formatted with the arguments
	 */
	String formatText(Locale locale, String key, boolean tolerant, Object... args);

	String getFieldDescription(Locale locale, String id);

	String getAccessibleDescription(String id, Locale locale);

	Enumerations getEnumerations();

	ActionManager getActionManager();

	/** Brings a document read from a file up to the model, before its initial actions run. */
	void prepareModel(ModelDefinition model, DataModel data);

	/** @return the model ids of the keys that views use */
	InterpretedViewConfig getInterpretedViewConfig();

	/** @return the text of the key, or the key between '!' when there is none */
	String getStaticText(String key, Locale locale);

	/** @return the title of a field or table */
	String getFieldTitle(String id, Locale locale);

	/** @return the label of an element when its parameters cannot be read from the document */
	String getFallbackLabelText(ModelNode node, DataModel data, DataPath path, Locale locale);

	/** @return the title of a form */
	String getFormTitle(String formId, Locale locale);

	String getFormDescription(String formId, Locale locale);

	String getFormShortTitle(String formId, Locale locale);

	String getPageTitle(String formId, String pageId, Locale locale);

	String getPageSubtitle(String formId, String entityName, Locale locale);

	/** @return the title of a page shown in a group, with its parameters taken from the document */
	String getContextPageTitle(String formId, String pageId, ModelDefinition model, DataModel data, DataPath path, Locale locale);

	FormsConfiguration getFormsConfiguration();

	DialogsMenuNode getDialogsMenu();

	/** @return the configured alert, or null */
	AlertConfig getAlertConfig(String alertId);

	ValidationConfig getValidationConfig();

	HelpTargetProvider getHelpTargetProvider();

	/** @return the notes whose condition holds in the document */
	List<NoteSpec> getNotes(ModelDefinition model, DataModel data, Locale locale);

	/** @return the note button of a dialog shown in a group, or null */
	NoteConfig getNote(DataModel data, DataPath path, String dialogId) throws ContextException;

	/** @return the warnings whose condition holds in the document */
	List<String> getWarnings(DataModel data, Locale locale);

	DialogConfigNode getDialogConfig();

	DialogManager getDialogManager();

	String getDialogTitle(String dialogId, Locale locale, DataModel data, DataPath path);

	String getDialogTooltip(String dialogId, Locale locale, DataModel data, DataPath path);

	/** @param wizardId the wizard the dialog is a state of, or null */
	DialogWizardViewConfig getDialogWizardViewConfig(String dialogId, String wizardId);

	/** @return the configurable dialog of the name, or null */
	Dialog getDialog(ModelDefinition model, DataModel data, DataPath path, String name, Map<String, String> params);

	/** @return the dialog in which a field or table is edited */
	String getEntityDialogId(String entityId);

	/** @return the tables of the entity's group that lie within its dialog */
	List<String> getEntityTableIds(String entityId);

	boolean isEnabled(String dialogId, DataModel data, DataPath path);

	boolean isLocked(String dialogId, DataModel data, DataPath path);

	boolean matchesDialog(String entityId, String dialogId, DataModel data, DataPath path);

	String getOnLoadAction(String dialogId);

	String getPreValidationAction(String dialogId);

	String getPreCancelAction(String dialogId);

	String getPreSaveAction(String dialogId, DialogAction action);

	String getPostCloseAction(String dialogId, DialogAction action);

	/** @return the fields edited in a dialog shown in a group, in their order */
	Collection<DataItemKey> findFields(ModelDefinition model, DataModel data, DataPath path, DialogMatcher matcher,
			boolean includeHidden, Set<String> restrictTo);

	/** @return where a field is shown, as text */
	String getLocationText(DataModel data, DataPath path, String id, LocationKind kind, boolean appendTag,
			ReferenceKind reference, Locale locale);

	/** @return the values that a controller at a location edits */
	Collection<DataItemKey> collectControlledReferences(ModelDefinition model, DataModel data, DataPath path,
			FieldLocation location, Map<?, ?> subLocations, Map<String, String> mapping, boolean includeHidden,
			ReferenceKind kind);

	Validator getValidator();

	String getValidationProblemText(DataModel data, DataPath path, ModelNode node, ProblemModel problem, Locale locale);

	/** @return the wizard that leads the user through the problems, in order */
	ValidatingWizard validate(List<?> problems, ModelDefinition model);

	/** @return the wizard, or null */
	WizardDefinition getWizard(String wizardId);

	String getWizardTitle(Locale locale, DataModel data, DataPath path, String wizardId);

	String getWizardStateTitle(Locale locale, String titleId, String paramId, String qualifierId, DataModel data, DataPath path);

	WizardViewConfig getWizardViewConfig(String wizardId);

	/** @return the importer of the name, or null */
	IImport getImporter(String name);

	ExportMapping getExportMapping();

	/**
	 * @return the exporter of the format, or null for a version without io configuration
	 * @throws IllegalArgumentException if the version has no such export format
	 */
	Exporter getExporter(String format);

	/** @return the presentation adapter of a dialog, or null */
	IModelAdapter createModelAdapter(String dialogId, DataModel data);

	/** @return the adapter of a kind of list, such as "securities.wv" */
	IModelAdapter getAdapter(String kind, DataModel data);

	VoucherGenerator getVoucherGenerator();
}
