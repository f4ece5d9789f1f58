/*
 * Picks the ModelAdapterApi implementation that wraps a given IModelAdapter by testing the
 * adapter's runtime interface in a fixed order. Any adapter that matches none of these interfaces
 * falls back to DefaultModelAdapter.
 */
package com.calbetra.fk.impl.model.adapter;

import com.calbetra.fk.impl.page.SecuritiesPageAdapter;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.model.importtransfer.ImportTransferAdapter;
import com.calbetra.fk.impl.model.taxstatement.TaxStatementModel;
import com.calbetra.importtransfer.model.adapters.IImportTransferAdapter;
import com.calbetra.model.adapter.IModelAdapter;
import com.calbetra.securities.model.adapter.ISecuritiesListAdapter;
import com.calbetra.taxstatement.model.adapters.ITaxStatementAdapter;

public class ModelAdapterFactory {

	public static ModelAdapterApi create(ModelContext baseModel, IModelAdapter adapter) throws IllegalArgumentException {

		// A null adapter is rejected up front with IllegalArgumentException, while baseModel is
		// passed through without any check.
		if (adapter == null) {
			throw new IllegalArgumentException("Adapter cannot be null");
		} else {
		
			// The order of these tests decides ties: an adapter that implements both
			// ISecuritiesListAdapter and ITaxStatementAdapter becomes a SecuritiesPageAdapter,
			// because the first match wins.
			if (adapter instanceof ISecuritiesListAdapter) { 
				return new SecuritiesPageAdapter(baseModel, (ISecuritiesListAdapter)adapter);
				
			} else if (adapter instanceof IImportTransferAdapter) {
				return new ImportTransferAdapter(baseModel, adapter);
				
			} else if (adapter instanceof ITaxStatementAdapter) {
				return new TaxStatementModel(baseModel, (ITaxStatementAdapter) adapter);
				
			} else {
				return new DefaultModelAdapter(baseModel, adapter);
			}
		}
	}
}
