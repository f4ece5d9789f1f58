package com.calbetra.core.securities;

import com.calbetra.core.MetaModelRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.calbetra.securities.onlinedb.ICTaxDelegate;

/**
 * The securities versions of the kernel, each with the connector to its securities databases:
 * the offline one embedded, the online one through the ICTaxDelegate that the application hands
 * in.
 */
public final class SecuritiesVersionRegistry {

	private static final Map<String, SecuritiesConnector> CONNECTORS = new LinkedHashMap<String, SecuritiesConnector>();
	private static ICTaxDelegate delegate;

	private SecuritiesVersionRegistry() {
	}

	/**
	 * Loads the meta model and sets up the connector of each version that is not set up yet.
	 * @throws IllegalStateException if a version's offline database cannot be set up
	 */
	public static synchronized void initialize(String[] versions) {
		MetaModelRegistry.load(versions);
		for (String version : versions) {
			if (!CONNECTORS.containsKey(version)) {
				CONNECTORS.put(version, new SecuritiesConnector(version));
			}
		}
	}

	/** @return the securities versions, in the order they were set up */
	public static synchronized List<String> getVersions() {
		return new ArrayList<String>(CONNECTORS.keySet());
	}

	/** @return the connector of the version, or null if it is not set up */
	public static synchronized SecuritiesConnector getConnector(String version) {
		return CONNECTORS.get(version);
	}

	/** Sets the access to the online securities database; null leaves it without one. */
	public static synchronized void setICTaxDelegate(ICTaxDelegate icTaxDelegate) {
		delegate = icTaxDelegate;
	}
}
