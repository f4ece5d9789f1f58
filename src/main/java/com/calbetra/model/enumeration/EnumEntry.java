package com.calbetra.model.enumeration;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;

/**
 * A value of an enumeration, with its text.
 */
public interface EnumEntry {

	String getValue();

	String getTextKey();

	/** @return the parameters of the text, taken from the document */
	Object[] getTextParams(DataModel data, DataPath path) throws GroupException;

	/** @return whether the entry is offered in this group */
	boolean isIncluded(DataModel data, DataPath path);

	boolean isFavorite();

	/** @return the short text shown beside the entry, such as its code */
	String getDisplayText();

	/** @return whether this is the entry for no value */
	boolean isNullEntry();
}
