/*
 * Loads one version's configuration from classpath resources and answers meta model questions by
 * delegating to the part that holds each answer. The constructor reads version.xml and model.xml,
 * which must exist, then each optional part, which stays null when its resource is absent. Texts
 * are resolved by text, which tries the version's bundles in order and then the kernel's own
 * texts; the static, dynamic and formatted text methods build on it. Every method backed by an
 * optional part checks it for null and then answers null, false or an empty collection.
 */
package com.calbetra.core;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import com.calbetra.action.ActionManager;
import com.calbetra.actions.DialogAction;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.i18n.Texts;
import com.calbetra.debug.DebugSettings;
import com.calbetra.dialogs.DialogManager;
import com.calbetra.dialogs.jaxb.DialogConfigNode;
import com.calbetra.dialogsconfigurable.Dialog;
import com.calbetra.dialogsmenu.jaxb.DialogsMenuNode;
import com.calbetra.dialogsview.jaxb.DialogWizardViewConfig;
import com.calbetra.exports.Exporter;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.exports.xpath.jaxb.IoConfig;
import com.calbetra.forms.fieldlocations.LocationKind;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.forms.fieldlocations.location.FormPageLocation;
import com.calbetra.forms.fieldlocations.match.DialogMatcher;
import com.calbetra.forms.forms.jaxb.FormsConfiguration;
import com.calbetra.forms.vouchers.VoucherGenerator;
import com.calbetra.forms.wizardsview.jaxb.WizardViewConfig;
import com.calbetra.help.HelpConfig;
import com.calbetra.help.HelpTargetProvider;
import com.calbetra.imports.IImport;
import com.calbetra.importtransfer.jaxb.ImportTransferConfig;
import com.calbetra.message.alerts.jaxb.AlertConfig;
import com.calbetra.message.alerts.jaxb.AlertsConfig;
import com.calbetra.message.alerts.jaxb.ValidationConfig;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.adapter.IModelAdapter;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.model.validation.Validator;
import com.calbetra.model.validation.xml.ValidationRules;
import com.calbetra.notes.NoteConfig;
import com.calbetra.notes.NoteSpec;
import com.calbetra.notes.NotesConfig;
import com.calbetra.wizard.WizardDefinition;
import com.calbetra.wizard.jaxb.WizardsConfig;
import com.calbetra.wizard.validation.ValidatingWizard;
import com.calbetra.model.enumeration.Enumerations;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.model.xml.Scope;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

/**
 * The meta model of a version, loaded from the resources under /versions/&lt;id&gt;/: version.xml,
 * model.xml and the text bundles that version.xml names.
 */
public class VersionModel implements DialogCoreModel, DialogSequenceModel, ViewConfigProvider, VoucherDescriptor {

	/**
	 * Read from required resources: a missing version.xml or model.xml makes the constructor throw
	 * IllegalStateException, so no instance exists without them.
	 */
	private final VersionConfig config;
	private final ModelDef model;
	/**
	 * Optional parts: each is null when its XML is missing, and every method that delegates to one
	 * tests it first.
	 */
	private final FormsConfiguration forms;
	private final DialogsMenuNode menu;
	private final AlertsConfig alerts;
	private final HelpConfig help;
	private final NotesConfig notes;
	private final DialogConfigNode dialogs;
	private final ValidationRules validation;
	private final WizardsConfig wizards;
	/**
	 * Null when the version has no io.xml; importers, exporters, adapters, vouchers and the
	 * import-transfer config then all answer null.
	 */
	private final IoConfig io;

	/**
	 * Every resource lives under one base path, so version "v1" reads /versions/v1/version.xml,
	 * /versions/v1/model.xml and so on.
	 */
	private VersionModel(String version) {
		String base = "/versions/" + version + "/";
		config = read(VersionConfig.class, resource(base + "version.xml"));
		model = ModelDef.load(resource(base + "model.xml"));
		// The model definition gets its reference back to this meta model as soon as it is read,
		// before the optional parts are loaded.
		model.setMetaModel(this);
		forms = part(base + "forms.xml", FormsConfiguration.class);
		menu = part(base + "menu.xml", DialogsMenuNode.class);
		alerts = part(base + "alerts.xml", AlertsConfig.class);
		help = part(base + "help.xml", HelpConfig.class);
		notes = part(base + "notes.xml", NotesConfig.class);
		dialogs = part(base + "dialogs.xml", DialogConfigNode.class);
		validation = part(base + "validation.xml", ValidationRules.class);
		wizards = part(base + "wizards.xml", WizardsConfig.class);
		// The presence of io.xml is probed with getResource, and only then does
		// IoConfig.forVersion load it, from the version id rather than from a stream.
		io = VersionModel.class.getResource(base + "io.xml") == null ? null : IoConfig.forVersion(version);
	}

	/**
	 * Loads the version's configuration; each part but version.xml and model.xml may be absent.
	 * @throws IllegalStateException if a resource of the version is missing or cannot be read
	 */
	static VersionModel load(String version) {
		// MetaModelRegistry.load calls this only for versions not yet in its map.
		return new VersionModel(version);
	}

	private static InputStream resource(String path) {
		InputStream in = VersionModel.class.getResourceAsStream(path);
		// getResourceAsStream gives null for an absent resource; for the required files that
		// becomes an IllegalStateException naming the path.
		if (in == null) {
			throw new IllegalStateException("missing resource " + path);
		}
		return in;
	}

	/** @return the part read from the resource, or null when the version has none */
	private static <T> T part(String path, Class<T> type) {
		// Try-with-resources closes the stream; since read reports parse errors as
		// IllegalStateException, the IOException caught here can only come from closing.
		try (InputStream in = VersionModel.class.getResourceAsStream(path)) {
			return in == null ? null : read(type, in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
	}

	/**
	 * @return the configuration of the type, read from its XML
	 * @throws IllegalStateException if it cannot be read
	 */
	public static <T> T read(Class<T> type, InputStream in) {
		try {
			// A new JAXBContext bound to the requested type alone is built on each call, and the
			// cast checks the unmarshalled root against that class.
			return type.cast(JAXBContext.newInstance(type).createUnmarshaller().unmarshal(in));
		} catch (JAXBException e) {
			throw new IllegalStateException("cannot read the " + type.getSimpleName(), e);
		}
	}

	@Override
	public String getName() {
		return config.getId();
	}

	@Override
	public ModelDefinition getModelDefinition() {
		return model;
	}

	@Override
	public String getProperty(String name) {
		return config.getProperty(name);
	}

	/** @return the text from the version's bundles, else from the kernel's own texts, or null */
	private String text(String key, Locale locale) {
		// A null locale means the JVM default, the same rule formatText applies to its
		// MessageFormat.
		Locale l = locale == null ? Locale.getDefault() : locale;
		// Bundles are tried in the order version.xml lists them and the first that holds the key
		// wins: with texts [a, b] and the key only in b, the MissingResourceException from a is
		// swallowed and b answers.
		for (String bundle : config.getTexts()) {
			try {
				return ResourceBundle.getBundle(bundle, l).getString(key);
			} catch (MissingResourceException e) {
				// next bundle
			}
		}
		try {
			// The kernel's texts are consulted only after every version bundle lacks the key, so a
			// version bundle takes precedence over any kernel text.
			return Texts.get(l, key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	@Override
	public String getStaticText(String key, Locale locale) {
		String text = text(key, locale);
		// A missing key never gives null here: key "tax.year" with no text gives "!tax.year!", so
		// the gap is visible wherever the text is shown.
		return text != null ? text : "!" + key + "!";
	}

	@Override
	public String getDynamicText(String key, Locale locale, DataModel data, DataPath path) {
		// Only keys listed as dynamicText in version.xml take parameters; any other key falls back
		// to the static text, which is returned as written without MessageFormat, so quotes and
		// braces in it stay literal.
		String params = config.getDynamicTextParams(key);
		if (params == null) {
			return getStaticText(key, locale);
		}
		Object[] values;
		try {
			// The resulting array becomes the MessageFormat arguments, so its element 0 fills {0},
			// element 1 fills {1}, and so on.
			values = Scope.values(model, params, data, path);
		} catch (GroupException e) {
			// A path that names no group is reported as an IllegalArgumentException carrying the
			// key and path, with the GroupException as its cause.
			throw new IllegalArgumentException("no group " + path + " for text " + key, e);
		}
		// Non-tolerant, so a dynamic key without any text throws MissingResourceException rather
		// than giving "!key!".
		return formatText(locale, key, false, values);
	}

	@Override
	public String formatText(Locale locale, String key, boolean tolerant, Object... args) {
		String text = text(key, locale);
		if (text == null) {
			// Tolerant callers get null for a missing text; others get a MissingResourceException
			// with this class name and the key.
			if (tolerant) {
				return null;
			}
			throw new MissingResourceException("no text " + key, getClass().getName(), key);
		}
		// Text "Row {0} of {1}" with args 3 and 5 gives "Row 3 of 5"; numbers are formatted for
		// the locale, so 1234 gives "1,234" under an English locale.
		return new MessageFormat(text, locale == null ? Locale.getDefault() : locale).format(args);
	}

	@Override
	public String getFieldTitle(String id, Locale locale) {
		// Field texts share one key scheme: id "income" uses field.income for the title, and
		// field.income.description and field.income.tooltip for the other two, each falling back
		// to "!key!".
		return getStaticText("field." + id, locale);
	}

	@Override
	public String getFieldDescription(Locale locale, String id) {
		return getStaticText("field." + id + ".description", locale);
	}

	@Override
	public String getAccessibleDescription(String id, Locale locale) {
		return getStaticText("field." + id + ".tooltip", locale);
	}

	/** The label without the parameters it takes from the document. */
	@Override
	public String getFallbackLabelText(ModelNode node, DataModel data, DataPath path, Locale locale) {
		// Only the node's id is used, so data and path have no effect and the result is the field
		// title.
		return getFieldTitle(node.getId(), locale);
	}

	@Override
	public Enumerations getEnumerations() {
		// The model definition itself serves as the enumerations and as the action manager, so
		// both getters return the same object.
		return model;
	}

	@Override
	public ActionManager getActionManager() {
		return model;
	}

	/** Gives a document read from a file the id of this version and the rows the model requires. */
	@Override
	public void prepareModel(ModelDefinition definition, DataModel data) {
		// A document that already names a version keeps it; only one without an id gets this
		// version's id. The definition is then cast to ModelDef, so any other ModelDefinition
		// implementation throws ClassCastException.
		if (data.getId() == null) {
			data.setId(getName());
		}
		((ModelDef) definition).ensureMinimumRows(data);
	}

	@Override
	public InterpretedViewConfig getInterpretedViewConfig() {
		// The viewKey entries of version.xml serve as the view config, found by a linear scan for
		// each key.
		return config;
	}

	@Override
	public String getFormTitle(String formId, Locale locale) {
		// Form texts come from forms.xml; without it every form and page title is null rather than
		// "!key!".
		return forms == null ? null : forms.getFormTitle(this, formId, locale);
	}

	@Override
	public String getFormDescription(String formId, Locale locale) {
		return forms == null ? null : forms.getFormDescription(this, formId, locale);
	}

	@Override
	public String getFormShortTitle(String formId, Locale locale) {
		return forms == null ? null : forms.getFormShortTitle(this, formId, locale);
	}

	@Override
	public String getPageTitle(String formId, String pageId, Locale locale) {
		return forms == null ? null : forms.getPageTitle(this, formId, pageId, locale);
	}

	@Override
	public String getPageSubtitle(String formId, String entityName, Locale locale) {
		return forms == null ? null : forms.getPageSubtitle(this, formId, entityName, locale);
	}

	@Override
	public String getContextPageTitle(String formId, String pageId, ModelDefinition definition, DataModel data, DataPath path,
			Locale locale) {
		return forms == null ? null : forms.getContextPageTitle(this, formId, pageId, definition, data, path, locale);
	}

	@Override
	public FormsConfiguration getFormsConfiguration() {
		return forms;
	}

	@Override
	public DialogsMenuNode getDialogsMenu() {
		return menu;
	}

	@Override
	public AlertConfig getAlertConfig(String alertId) {
		// Alerts and the validation config both come from alerts.xml, so one missing file leaves
		// both null.
		return alerts == null ? null : alerts.getAlertConfig(this, alertId);
	}

	@Override
	public ValidationConfig getValidationConfig() {
		return alerts == null ? null : alerts.getValidationConfig();
	}

	@Override
	public HelpTargetProvider getHelpTargetProvider() {
		return help == null ? null : help.getHelpTargetProvider(this);
	}

	@Override
	public List<NoteSpec> getNotes(ModelDefinition definition, DataModel data, Locale locale) {
		// Without notes.xml the notes and warnings lists are null, not empty.
		return notes == null ? null : notes.getNotes(this, definition, data, locale);
	}

	@Override
	public NoteConfig getNote(DataModel data, DataPath path, String dialogId) throws ContextException {
		return notes == null ? null : notes.getNote(this, data, path, dialogId);
	}

	@Override
	public List<String> getWarnings(DataModel data, Locale locale) {
		return notes == null ? null : notes.getWarnings(this, data, locale);
	}

	@Override
	public DialogConfigNode getDialogConfig() {
		return dialogs;
	}

	@Override
	public DialogManager getDialogManager() {
		return dialogs == null ? null : dialogs.getDialogManager(this);
	}

	/** In debug mode with dialog ids shown, the title is followed by the dialog id. */
	@Override
	public String getDialogTitle(String dialogId, Locale locale, DataModel data, DataPath path) {
		// With the DIALOG_IDS debug feature on, title "Income" of dialog "d7" becomes "Income
		// [d7]".
		String title = dialogs == null ? null : dialogs.getDialogTitle(this, dialogId, locale, data, path);
		return DebugSettings.isEnabled(DebugSettings.Feature.DIALOG_IDS) ? title + " [" + dialogId + "]" : title;
	}

	@Override
	public String getDialogTooltip(String dialogId, Locale locale, DataModel data, DataPath path) {
		return dialogs == null ? null : dialogs.getDialogTooltip(this, dialogId, locale, data, path);
	}

	@Override
	public DialogWizardViewConfig getDialogWizardViewConfig(String dialogId, String wizardId) {
		return dialogs == null ? null : dialogs.getDialogWizardViewConfig(this, dialogId, wizardId);
	}

	@Override
	public Dialog getDialog(ModelDefinition definition, DataModel data, DataPath path, String name, Map<String, String> params) {
		return dialogs == null ? null : dialogs.getDialog(definition, data, path, name, params);
	}

	@Override
	public String getEntityDialogId(String entityId) {
		return dialogs == null ? null : dialogs.getEntityDialogId(entityId);
	}

	@Override
	public List<String> getEntityTableIds(String entityId) {
		// Collection-returning lookups give an empty list, not null, when dialogs.xml is absent,
		// so callers can iterate without a check.
		return dialogs == null ? Collections.<String>emptyList() : dialogs.getEntityTableIds(this, entityId);
	}

	@Override
	public boolean isEnabled(String dialogId, DataModel data, DataPath path) {
		// Without dialogs.xml the boolean checks answer false: no dialog is enabled, locked or
		// matched.
		return dialogs != null && dialogs.isEnabled(this, dialogId, data, path);
	}

	@Override
	public boolean isLocked(String dialogId, DataModel data, DataPath path) {
		return dialogs != null && dialogs.isLocked(this, dialogId, data, path);
	}

	@Override
	public boolean matchesDialog(String entityId, String dialogId, DataModel data, DataPath path) {
		return dialogs != null && dialogs.matchesDialog(this, entityId, dialogId, data, path);
	}

	@Override
	public String getOnLoadAction(String dialogId) {
		return dialogs == null ? null : dialogs.getOnLoadAction(dialogId);
	}

	@Override
	public String getPreValidationAction(String dialogId) {
		return dialogs == null ? null : dialogs.getPreValidationAction(dialogId);
	}

	@Override
	public String getPreCancelAction(String dialogId) {
		return dialogs == null ? null : dialogs.getPreCancelAction(dialogId);
	}

	@Override
	public String getPreSaveAction(String dialogId, DialogAction action) {
		// The pre-save and post-close hooks depend on how the dialog ended: an OK, CANCEL or
		// FORCE_CLOSE command, or a wizard transition.
		return dialogs == null ? null : dialogs.getPreSaveAction(dialogId, action);
	}

	@Override
	public String getPostCloseAction(String dialogId, DialogAction action) {
		return dialogs == null ? null : dialogs.getPostCloseAction(dialogId, action);
	}

	@Override
	public Collection<DataItemKey> findFields(ModelDefinition definition, DataModel data, DataPath path, DialogMatcher matcher,
			boolean includeHidden, Set<String> restrictTo) {
		return dialogs == null ? Collections.<DataItemKey>emptyList()
				: dialogs.findFields(definition, data, path, matcher, includeHidden, restrictTo);
	}

	@Override
	public String getLocationText(DataModel data, DataPath path, String id, LocationKind kind, boolean appendTag,
			ReferenceKind reference, Locale locale) {
		return dialogs == null ? null : dialogs.getLocationText(this, data, path, id, kind, appendTag, reference, locale);
	}

	@Override
	public Collection<DataItemKey> collectControlledReferences(ModelDefinition definition, DataModel data, DataPath path,
			FieldLocation location, Map<?, ?> subLocations, Map<String, String> mapping, boolean includeHidden,
			ReferenceKind kind) {
		// Form page locations are tested first and always go to forms.xml, even when dialogs.xml
		// exists; only the form id, page id and path are used, so the hidden flag, mapping and
		// sub-locations have no effect.
		if (location instanceof FormPageLocation) {
			// a form page is configured with the forms: the fields it shows in its group
			return forms == null ? Collections.<DataItemKey>emptyList()
					: forms.getPageFields(((FormPageLocation) location).getFormId(), ((FormPageLocation) location).getPageId(), path);
		}
		// Every other kind of location is resolved by the dialogs part, with all arguments passed
		// through.
		return dialogs == null ? Collections.<DataItemKey>emptyList()
				: dialogs.collectControlledReferences(definition, data, path, location, subLocations, mapping, includeHidden, kind);
	}

	@Override
	public String getAttachmentDialogId(String dialogId) {
		return dialogs == null ? null : dialogs.getAttachmentDialogId(dialogId);
	}

	@Override
	public Iterable<String> getDialogSequence() {
		// Without dialogs.xml the sequence is empty, so a walk over it visits no dialog.
		return dialogs == null ? Collections.<String>emptyList() : dialogs.getDialogSequence();
	}

	@Override
	public Validator getValidator() {
		// Validation rules come from validation.xml; without it the validator, the problem texts
		// and the validating wizard are all null.
		return validation == null ? null : validation.getValidator(this);
	}

	@Override
	public String getValidationProblemText(DataModel data, DataPath path, ModelNode node, ProblemModel problem, Locale locale) {
		return validation == null ? null : validation.getValidationProblemText(this, data, path, node, problem, locale);
	}

	@Override
	public ValidatingWizard validate(List<?> problems, ModelDefinition definition) {
		return validation == null ? null : validation.validate(this, problems, definition);
	}

	@Override
	public WizardDefinition getWizard(String wizardId) {
		// Wizard lookups, including the wizard view configs, answer null when wizards.xml is
		// absent.
		return wizards == null ? null : wizards.getWizard(this, wizardId);
	}

	@Override
	public String getWizardTitle(Locale locale, DataModel data, DataPath path, String wizardId) {
		return wizards == null ? null : wizards.getWizardTitle(this, locale, data, path, wizardId);
	}

	@Override
	public String getWizardStateTitle(Locale locale, String titleId, String paramId, String qualifierId, DataModel data,
			DataPath path) {
		return wizards == null ? null : wizards.getWizardStateTitle(this, locale, titleId, paramId, qualifierId, data, path);
	}

	@Override
	public WizardViewConfig getWizardViewConfig(String wizardId) {
		return wizards == null ? null : wizards.getWizardViewConfig(wizardId);
	}

	@Override
	public IImport getImporter(String name) {
		// Without io.xml every io-backed method from here on answers null, so getExporter gives
		// null for any format.
		return io == null ? null : io.getImporter(this, name);
	}

	@Override
	public ExportMapping getExportMapping() {
		return io == null ? null : io.getExportMapping();
	}

	@Override
	public Exporter getExporter(String format) {
		return io == null ? null : io.getExporter(format);
	}

	@Override
	public IModelAdapter createModelAdapter(String dialogId, DataModel data) {
		return io == null ? null : io.createModelAdapter(this, dialogId, data);
	}

	@Override
	public IModelAdapter getAdapter(String kind, DataModel data) {
		return io == null ? null : io.getAdapter(this, kind, data);
	}

	@Override
	public VoucherGenerator getVoucherGenerator() {
		return io == null ? null : io.getVoucherGenerator(this);
	}

	@Override
	public String getVoucherText(String key, Locale locale, Object[] params) {
		// Voucher texts are resolved by the io config with this meta model passed along.
		return io == null ? null : io.getVoucherText(this, key, locale, params);
	}

	@Override
	public ImportTransferConfig getImportTransferConfig() {
		return io == null ? null : io.getImportTransferConfig();
	}
}
