package com.calbetra.taxstatement.model.adapters;

import com.calbetra.model.adapter.IModelAdapter;

/**
 * The adapter of the tax-statement dialog: it shows the securities of a tax statement and adds
 * them to the document.
 */
public interface ITaxStatementAdapter extends IModelAdapter {

	/** Sets the tax statement file, before the presentation model is built. */
	void setTaxStatement(byte[] statement);
}
