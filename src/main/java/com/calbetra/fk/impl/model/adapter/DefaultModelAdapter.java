package com.calbetra.fk.impl.model.adapter;

import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.model.kernel.BaseModel;
import com.calbetra.fk.impl.model.kernel.ModelKernel;
import com.calbetra.model.adapter.IModelAdapter;

/**
 * Fallback chosen by ModelAdapterFactory for adapters of no specific kind; TaxStatementModel also
 * extends it.
 */
public class DefaultModelAdapter extends AbstractModelAdapter {

	/**
	 * Adapter used to initialize the model associated with the class being adapted
	 * 
	 * @param baseModel: non-null is expected.
	 * @param adapter - the adapter being wrapped
	 */
	public DefaultModelAdapter(ModelContext baseModel, IModelAdapter adapter) {
		super(baseModel, adapter);
	}

	/** 
	 * In the default case, a base model is created directly from the adapter.
	 */
	@Override
	protected ModelContext createModel() {
		// Builds a new model on each call; the adapter fills it in BaseModel's constructor.
		return new BaseModel(getModelId(), getAdapter());		
	}

	@Override
	public Messages getTypeInfo() {
		// Null when ModelKernel has no entry for this model id.
		return ModelKernel.getKernel(getModelId());
	}
}
