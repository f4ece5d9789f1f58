package com.calbetra.core;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.calbetra.action.ActionManager;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.enumeration.Enumerations;
import com.calbetra.model.xml.ModelDef;

/**
 * The meta model of a version, loaded from the resources under /versions/&lt;id&gt;/: version.xml,
 * model.xml and the text bundles that version.xml names.
 */
public class VersionModel implements MetaModel {

	private final VersionConfig config;
	private final ModelDef model;

	private VersionModel(VersionConfig config, ModelDef model) {
		this.config = config;
		this.model = model;
		model.setMetaModel(this);
	}

	/**
	 * @throws IllegalStateException if a resource of the version is missing or cannot be read
	 */
	static VersionModel load(String version) {
		String base = "/versions/" + version + "/";
		return new VersionModel(VersionConfig.load(resource(base + "version.xml")), ModelDef.load(resource(base + "model.xml")));
	}

	private static InputStream resource(String path) {
		InputStream in = VersionModel.class.getResourceAsStream(path);
		if (in == null) {
			throw new IllegalStateException("missing resource " + path);
		}
		return in;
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

	/** @return the text, or null when no bundle has the key */
	private String text(String key, Locale locale) {
		for (String bundle : config.getTexts()) {
			try {
				return ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale).getString(key);
			} catch (MissingResourceException e) {
				// next bundle
			}
		}
		return null;
	}

	@Override
	public String getStaticText(String key, Locale locale) {
		String text = text(key, locale);
		return text != null ? text : "!" + key + "!";
	}

	@Override
	public String getDynamicText(String key, Locale locale, DataModel data, DataPath path) {
		String params = config.getDynamicTextParams(key);
		if (params == null) {
			return getStaticText(key, locale);
		}
		String[] expressions = params.split(";");
		Object[] values = new Object[expressions.length];
		try {
			for (int i = 0; i < expressions.length; i++) {
				values[i] = model.evaluate(expressions[i].trim(), data, path);
			}
		} catch (GroupException e) {
			throw new IllegalArgumentException("no group " + path + " for text " + key, e);
		}
		return formatText(locale, key, false, values);
	}

	@Override
	public String formatText(Locale locale, String key, boolean tolerant, Object... args) {
		String text = text(key, locale);
		if (text == null) {
			if (tolerant) {
				return null;
			}
			throw new MissingResourceException("no text " + key, getClass().getName(), key);
		}
		return new MessageFormat(text, locale == null ? Locale.getDefault() : locale).format(args);
	}

	@Override
	public String getFieldTitle(String id, Locale locale) {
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
		return getFieldTitle(node.getId(), locale);
	}

	@Override
	public Enumerations getEnumerations() {
		return model;
	}

	@Override
	public ActionManager getActionManager() {
		return model;
	}

	/** Gives a document read from a file the id of this version and the rows the model requires. */
	@Override
	public void prepareModel(ModelDefinition definition, DataModel data) {
		if (data.getId() == null) {
			data.setId(getName());
		}
		((ModelDef) definition).ensureMinimumRows(data);
	}

	@Override
	public InterpretedViewConfig getInterpretedViewConfig() {
		return config;
	}
}
