/*
 * Page text provider, named at construction, whose meta-model is fetched from the global registry
 * by that name on each call.
 */
package com.calbetra.fk.impl.page;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.fk.impl.model.AbstractMetaModelTextProvider;

public class PageModel extends AbstractMetaModelTextProvider implements PageRef {

	public PageModel(String name) {
		super(name);
	}

	public MetaModel getCoreElement() {
		return MetaModelRegistry.getMetaModel(getName());
	}

	@Override
	public MetaModel getMetaModel() {
		return getCoreElement();
	}

}
