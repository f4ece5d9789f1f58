package com.calbetra.fk.impl.model.taxstatement;

import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.model.adapter.DefaultModelAdapter;
import com.calbetra.fk.impl.model.kernel.BaseModel;
import com.calbetra.model.adapter.IModelAdapter;
import com.calbetra.taxstatement.model.adapters.ITaxStatementAdapter;

public class TaxStatementModel extends DefaultModelAdapter {

		
	/**
	 * Adapter used to initialize the model associated with the class being adapted
	 * 
	 * @param baseModel: non-null is expected.
	 * @param adapter - the adapter being wrapped
	 */
	public TaxStatementModel(ModelContext baseModel, IModelAdapter adapter) {
		super(baseModel, adapter);
	}
	
	private byte[] taxStatement;
	
	public void setTaxStatement(byte[] taxStatement) {
		this.taxStatement = taxStatement;
	}
	
	/** 
	 * Checks the document is present and hands it to the adapter before creating the model.
	 */
	@Override
	protected ModelContext createModel() {
		// setTaxStatement must be called before initModel; otherwise null is returned and no model
		// is built.
		if (taxStatement == null) { 
			getLogger().error("the document (taxStatement) is not set!");
			return null;
		}
		IModelAdapter ma = getAdapter();
		// The document is handed over before BaseModel is built, because BaseModel's constructor
		// populates from the adapter immediately. Other adapter types get a model without it.
		if ((ma != null) && (ma instanceof ITaxStatementAdapter)) {
			((ITaxStatementAdapter)ma).setTaxStatement(this.taxStatement);
		}
		
		return new BaseModel(getModelId(), ma);
	}
}
