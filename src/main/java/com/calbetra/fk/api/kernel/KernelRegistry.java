/*
 * Static holder of one page model per securities version; initialize fills it from the version
 * registry, and get looks a version up.
 */
package com.calbetra.fk.api.kernel;

import com.calbetra.core.securities.SecuritiesVersionRegistry;
import com.calbetra.fk.impl.page.PageRef;
import com.calbetra.fk.impl.page.PageModel;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KernelRegistry {
	
	private static final Logger LOG = LoggerFactory.getLogger(KernelRegistry.class);
	
	/**
	 * Shared and mutable, keyed by version string; before initialize runs, or for an unlisted
	 * version, get returns null.
	 */
	private static HashMap<String,PageRef> kernels = new HashMap<String,PageRef>();
	
	private KernelRegistry() {
	}
	
	public static PageRef get(String version) {
		return kernels.get(version);
	}
	
	/**
	 * A second call replaces each version's entry with a new PageModel.
	 */
	public static void initialize() {
		for (String version : SecuritiesVersionRegistry.getVersions()) {
			kernels.put(version, new PageModel(version));
		}
		LOG.info("Securities Functional Kernel initialized, supported versions = {}", SecuritiesVersionRegistry.getVersions());
	}
    
}
