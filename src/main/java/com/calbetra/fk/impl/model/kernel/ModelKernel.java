/*
 * Static map from each supported meta model version key to a CoreModel, which callers receive as
 * Messages. initialize fills the map from MetaModelRegistry; before that call, or for any name it
 * did not register, getKernel returns null.
 */
package com.calbetra.fk.impl.model.kernel;

import com.calbetra.core.MetaModelRegistry;
import com.calbetra.fk.api.session.Messages;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelKernel {

	private static final Logger LOGGER = LoggerFactory.getLogger(ModelKernel.class);
	private static HashMap<String, Messages> kernels = new HashMap<String, Messages>();
	
	//Private constructor
	private ModelKernel() {
		super();
	}

	public static Messages getKernel(String modelName) {
		return kernels.get(modelName);
	}

	public static void initialize() {
		// Calling initialize again replaces each entry with a new CoreModel.
		for(String coreModelKey : MetaModelRegistry.getSupportedVersions()) {
			// put overwrites an existing key, so repeated calls never add duplicates.
			kernels.put(coreModelKey, new CoreModel(coreModelKey));
		}
		LOGGER.info("Default Functional Kernel initialized, supported versions = {}", MetaModelRegistry.getSupportedVersions());
	}
}
