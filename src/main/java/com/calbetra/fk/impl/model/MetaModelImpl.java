/*
 * Exposes a meta model's forms, titles, menus and entity lookups to the session layer, resolving
 * the version descriptor from the registry by this model's name on every request. Behavior on a
 * missing descriptor differs: form and page titles, the form description, entity dialog ids and
 * table ids throw MissingResourceException, while the short title, page subtitle, menu filter and
 * forms configuration return null. The importer and controller factory are created in the
 * constructor and the exporter factory on first use; getSession and getRow build a new object per
 * call.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.dialogsmenu.jaxb.DialogsMenuNode;
import com.calbetra.fk.api.controller.ControllerFactory;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.fieldkey.FieldRef;
import com.calbetra.fk.api.export.ExporterFactory;
import com.calbetra.fk.api.model.Form;
import com.calbetra.fk.api.importer.ImportMapper;
import com.calbetra.fk.api.description.DescriptionList;
import com.calbetra.fk.api.report.ReportWriter;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.controller.ControllerFactoryImpl;
import com.calbetra.fk.impl.key.ContextKey;
import com.calbetra.fk.impl.export.ExportFactory;
import com.calbetra.fk.impl.form.FormConfiguration;
import com.calbetra.fk.impl.importer.ImporterFactory;
import com.calbetra.fk.impl.dialogmenu.DialogsMenu;
import com.calbetra.fk.impl.print.PrintHandler;
import com.calbetra.forms.forms.jaxb.FormsConfiguration;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public class MetaModelImpl extends AbstractMetaModelTextProvider 
	implements FormMessages {

	private ExporterFactory exporterFactory;

	private ImportMapper dataImporter;
	
	private ControllerFactory controllerFactory;
	
	public MetaModelImpl(String modelName) {
		super(modelName);
		dataImporter = new ImporterFactory();
		controllerFactory = new ControllerFactoryImpl();
	}

	/**
	 * After logging a configuration error, returns null when no meta model is registered under
	 * this name; every caller checks for that null.
	 */
	public MetaModel getVersionDescriptor() {
		MetaModel f = MetaModelRegistry.getMetaModel(getName());
		if (f == null) {
			String txt = "System configuration error: no version descriptor found for {}";
			getLogger().error(txt, getName());
		}
		return f;
	}
	
	@Override
	public FormSession getSession() {
		// Each call starts a new document session for this model name.
		return new DocumentImpl(getName());
	}

	@Override
	public DescriptionList getFilter() {
		DescriptionList result = null;
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			if (core != null) {
				// Null when the descriptor has no dialogs menu.
				DialogsMenuNode menus = core.getDialogsMenu();
				if (menus != null) {
					result = new DialogsMenu(menus, this); 
				}
			}
		}
		return result;
	}

	@Override
	public ExporterFactory getMetadata() {
		if (exporterFactory == null) {
			exporterFactory = new ExportFactory();
		}
		return exporterFactory;
	}

	@Override
	public String getFormatted(Locale locale, String formId, String pageId)
		throws MissingResourceException {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			return core.getPageTitle(formId, pageId, locale);
		}
		throw new MissingResourceException("form page title", "MetaModel",
				getName());
	}

	@Override
	public String getFormatted(Locale locale, String formId, 
			String pageId, Context context, FormSession model)
		throws MissingResourceException {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			// The model must be a DialogModel and the context a DataContext; the title is computed
			// from the model definition, the data model and the context data.
			return core.getContextPageTitle(formId, pageId, 
				((DialogModel)model).getModelDef(),
				((DialogModel)model).getDataModel(),
				((DataContext) context).getData(), locale);
		}
		throw new MissingResourceException("form page title", "MetaModel",
				getName());
	}

	@Override
	public String getTemplate(Locale locale, String formId, String entityName) {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			return core.getPageSubtitle(formId, entityName, locale);
		}
		return null;
	}

	@Override
	public String getFallback(Locale locale, String formId)
		throws MissingResourceException {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			return core.getFormTitle(formId, locale);
		}
		throw new MissingResourceException("form title", "MetaModel",
				getName());
	}

	@Override
	public String getSimple(Locale locale, String formId) {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			return core.getFormShortTitle(formId, locale);
		}
		return null;
	}

	@Override
	public String getOverride(Locale locale, String formId)
		throws MissingResourceException {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			return core.getFormDescription(formId, locale);
		}
		throw new MissingResourceException("form description", "MetaModel",
				getName());
	}

	@Override
	public Form getGroups() {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			FormsConfiguration config = core.getFormsConfiguration();
			if (config != null) {
				return new FormConfiguration(config);
			}
		}
		return null;
	}

	@Override
	public ImportMapper getImporter() {
		return dataImporter;
	}
	
	@Override
	public ControllerFactory getProvider() {
		return controllerFactory;
	}
	

	@Override
	public ReportWriter getRow(Locale locale, int pageStart) {
		return new PrintHandler(this, locale, pageStart);
	}

	@Override
	public Context getRecord(Item item) {
		try {
			// Starts from the item's owner context and strips each table path listed for the
			// item's entity, so table ids [a, b] yield owner.without(a).without(b). Any exception,
			// including MissingResourceException from a missing descriptor, is logged and gives
			// null.
			Context result = item.getOwner();
			List<String> paths = getOptions(item.getName());
			if (paths != null) {
				for (String path : paths) {
					result = ((DataContext)result).without(path);
				}
			}
			return result;
		} catch (Exception e) {
			getLogger().error("#getEntityLocationContext: error", e);
		}
		return null;
	}

	@Override
	public String getValue(String entityId) throws MissingResourceException {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			return core.getEntityDialogId(entityId);
		}
		throw new MissingResourceException("entity dialog id", "MetaModel",
				getName());
	}

	@Override
	public FieldRef getRules(Item item) {
		// getValue's MissingResourceException is not caught here and propagates; a null dialog id
		// or a null context yields null instead.
		String dialogKey = getValue(item.getName());
		if (dialogKey == null) {
			return null;
		}
		Context context = getRecord(item);
		if (context == null) {
			return null;
		}
		// Pairs the entity's dialog id with the item's context after its table paths are stripped.
		return new ContextKey(dialogKey, context);
	}

	@Override
	public List<String> getOptions(String entityId) {
		MetaModel core = getVersionDescriptor();
		if (core != null) {
			// Also reached from getRecord, which catches the exception thrown below.
			return core.getEntityTableIds(entityId);
		}
		throw new MissingResourceException("entity table id", "MetaModel",
				getName());
	}

	@Override
	public MetaModel getMetaModel() {
		return getVersionDescriptor();
	}

}
