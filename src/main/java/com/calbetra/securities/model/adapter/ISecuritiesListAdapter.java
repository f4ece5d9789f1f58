package com.calbetra.securities.model.adapter;

import java.util.Locale;

import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.adapter.IModelAdapter;

/**
 * The adapter of a list of securities or of double-taxation entries: it shows the rows of one
 * table of the document, and formats a row as one line of text.
 */
public interface ISecuritiesListAdapter extends IModelAdapter {

	/** @return the text of the row of the table */
	String format(DataPath row, Locale locale) throws GroupException;
}
