/*
 * Serves texts for one meta model name and resolves its MetaModel from MetaModelRegistry on every
 * call, without keeping a reference.
 */
package com.calbetra.fk.impl.model.kernel;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.fk.impl.model.AbstractMetaModelTextProvider;

public class CoreModel extends AbstractMetaModelTextProvider {

	public CoreModel(String name) {
		super(name);		
	}
	
	public MetaModel getCoreModel() {		
		return MetaModelRegistry.getMetaModel(getName());		
	}

	@Override
	public MetaModel getMetaModel() {
		return getCoreModel();
	}
}
