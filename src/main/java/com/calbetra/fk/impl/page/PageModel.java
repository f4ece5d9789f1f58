package com.calbetra.fk.impl.page;

import com.calbetra.core.CoreModel;
import com.calbetra.core.element.CoreElement;
import com.calbetra.core.element.CoreElementRegistry;
import com.calbetra.fk.impl.model.AbstractMetaModelTextProvider;

public class PageModel extends AbstractMetaModelTextProvider implements PageRef {

	public PageModel(String name) {
		super(name);
	}

	/**
	 * Looks the element up by model name on every call. Nothing is cached here.
	 */
	public CoreElement getCoreElement() {
		return CoreElementRegistry.get(getModelName());
	}

	@Override
	public CoreModel getMetaModel() {
		return getCoreElement();
	}

}
