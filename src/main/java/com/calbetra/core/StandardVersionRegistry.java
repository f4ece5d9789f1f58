package com.calbetra.core;

/**
 * The other versions: models of presentation models that dialogs build with their adapters.
 */
public final class StandardVersionRegistry {

	private StandardVersionRegistry() {
	}

	/**
	 * Loads the meta model of each version.
	 * @throws IllegalStateException if a version's configuration cannot be read
	 */
	public static void initialize(String[] versions) {
		MetaModelRegistry.load(versions);
	}
}
