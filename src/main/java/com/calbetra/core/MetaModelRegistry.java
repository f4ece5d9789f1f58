package com.calbetra.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded meta models, by version id: the tax versions, the other versions that presentation
 * models use, and the securities versions.
 */
public final class MetaModelRegistry {

	private static final Map<String, MetaModel> META_MODELS = new ConcurrentHashMap<String, MetaModel>();

	private MetaModelRegistry() {
	}

	/** Loads the meta model of each version that is not loaded yet. */
	public static void load(String[] versions) {
		for (String version : versions) {
			if (!META_MODELS.containsKey(version)) {
				META_MODELS.put(version, VersionModel.load(version));
			}
		}
	}

	/** @return the meta model of the version, or null if it is not loaded */
	public static MetaModel getMetaModel(String version) {
		return version == null ? null : META_MODELS.get(version);
	}

	/** @return the ids of all loaded meta models */
	public static List<String> getSupportedVersions() {
		return new ArrayList<String>(META_MODELS.keySet());
	}
}
