/*
 * Holds a model id together with the data context it belongs to and exposes them as an entity
 * reference, with the model id serving as the entity id; the shown code never changes either value
 * after construction.
 */
package com.calbetra.fk.impl.controller.reference;

import com.calbetra.fk.api.reference.EntityReference;
import com.calbetra.fk.api.data.Context;
import com.calbetra.util.ToStringHelper;

public class ModelRef implements EntityReference {

	private String modelId;
	private Context context;

	public ModelRef(String modelId, Context context) {
		this.modelId = modelId;
		this.context = context;
	}
	
	@Override
	public String getEntityId() {
		return modelId;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "modelId", modelId, "context", context);
	}
	
}
