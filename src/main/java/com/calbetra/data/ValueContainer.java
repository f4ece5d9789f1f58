package com.calbetra.data;

/**
 * Holds one value of a document, at its path and id.
 */
public interface ValueContainer {

	DataItemKey getKey();

	Object getValue();

	/** Sets the value; null removes it. */
	void setValue(Object value);
}
