package com.calbetra.fk.impl.model.kernel;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.model.AbstractAlertModel;
import com.calbetra.model.adapter.IModelAdapter;

public class BaseModel extends AbstractAlertModel {

	private static final long serialVersionUID = 5769677233324329512L;

	/**
	 * 
	 * Base model constructor
	 * 
	 * @param name - a meta model name
	 * @param adapter - the adapter that populates the data model
	 */	
	public BaseModel(String name, IModelAdapter adapter) {
		super(name);
		// The value base is initialized first so the adapter populates an initialized data model
		// rather than having its values reset afterwards.
		getModelDef().initializeValueBase(getDataModel());
		if (adapter != null) {
			adapter.populate(getDataModel());
		} else {
			// A null adapter is logged, not rejected; the model then keeps only the initialized
			// values.
			getLogger().error("{} created without adapter: {}", getClass().getName(), getRawValue());
		}
	}
	
	/**
	 * Hook for mapping model and adapter; does nothing by default.
	 */
	protected void attachAdapter(IModelAdapter adapter) {
		//do nothing
	}
	
	@Override
	public Messages getMessages() {
		return ModelKernel.getKernel(getRawValue());
	}

	@Override
	public MetaModel getCoreModel() {
		return MetaModelRegistry.getMetaModel(getRawValue());
	}

}
