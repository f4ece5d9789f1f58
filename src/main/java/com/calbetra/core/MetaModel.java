package com.calbetra.core;

import java.util.Locale;

import com.calbetra.action.ActionManager;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.enumeration.Enumerations;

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
}
