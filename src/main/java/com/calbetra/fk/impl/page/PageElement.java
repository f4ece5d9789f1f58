/*
 * Builds a page model from a model id, seeds its data values, then links that data to the
 * adapter's inner adapter. Its core meta-model and messages are each looked up by its raw value in
 * the global registries on every call.
 */
package com.calbetra.fk.impl.page;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.fk.api.kernel.KernelRegistry;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.model.AbstractAlertModel;

public class PageElement extends AbstractAlertModel implements PageContext {

	private static final long serialVersionUID = 664639923155421605L;

	public PageElement(String modelId, PageAdapter adapter) {
		super(modelId);

		getModelDef().initializeValueBase(getDataModel());

		if (adapter != null) {
			// Any non-null adapter must be a SecuritiesPageAdapter, or this cast throws
			// ClassCastException.
			SecuritiesPageAdapter securitiesAdapter = (SecuritiesPageAdapter) adapter;
			securitiesAdapter.getAdapter().attachModel(getDataModel());
			
		} else {
			getLogger().error("{} created without adapter: {}", PageContext.class.getName(), getRawValue());
		}
	}


	public MetaModel getCoreElement() {
		return MetaModelRegistry.getMetaModel(getRawValue());
	}

	public PageRef getElement() {
		return KernelRegistry.get(getRawValue());
	}


	@Override
	public MetaModel getCoreModel() {
		return getCoreElement();
	}


	@Override
	public Messages getMessages() {
		return getElement();
	}

}
