package com.calbetra.core;

/**
 * Gives the properties of a version, such as session settings.
 */
public final class PropertyAccess {

	private PropertyAccess() {
	}

	/** @return the meta model of the version, whose getProperty reads its properties */
	public static MetaModel from(String version) {
		return MetaModelRegistry.getMetaModel(version);
	}
}
