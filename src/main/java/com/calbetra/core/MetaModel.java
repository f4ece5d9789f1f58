package com.calbetra.core;

import java.util.Locale;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.ModelNode;

/**
 * The meta model of one tax version: its model definition with the configuration and texts that
 * go with it.
 */
public interface MetaModel {

	/** @return the text of the key, or the key between '!' when there is none */
	String getStaticText(String key, Locale locale);

	/** @return the title of a field or table */
	String getFieldTitle(String id, Locale locale);

	/** @return the label of an element when its parameters cannot be read from the document */
	String getFallbackLabelText(ModelNode node, DataModel data, DataPath path, Locale locale);
}
