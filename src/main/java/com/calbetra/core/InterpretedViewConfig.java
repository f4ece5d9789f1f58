package com.calbetra.core;

/**
 * Maps the keys that views use to the model ids they stand for.
 */
public interface InterpretedViewConfig {

	/** @return the model id of the key, or null */
	String getModelId(String key);
}
