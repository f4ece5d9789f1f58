package com.calbetra.forms.print;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.ModelEntry;

/**
 * Turns the value of a field into the text printed for it.
 */
public interface PrintFormatter {

	/** @return the text of the field's value in the group, "" for no value */
	String format(ModelEntry field, DataModel data, DataPath path) throws GroupException;
}
