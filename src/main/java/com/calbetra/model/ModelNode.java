package com.calbetra.model;

import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;

/**
 * An element of a model definition: a field or a table.
 */
public interface ModelNode {

	String getId();

	/** @return the enclosing table, or null for an element at the document level */
	ModelNode getParent();

	/** @return the label, with its parameters taken from the document */
	String getLabelText(MetaModel core, DataModel data, DataPath path, Locale locale) throws GroupException;

	/**
	 * @param dynamic whether the label's parameters are taken from the document; without, the
	 *            label's plain text
	 */
	String getLabelText(MetaModel core, DataModel data, DataPath path, Locale locale, boolean dynamic) throws GroupException;
}
