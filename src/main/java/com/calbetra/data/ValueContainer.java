package com.calbetra.data;

/**
 * Holds one value of a document, at its path and id.
 */
public interface ValueContainer {

	DataItemKey getKey();

	/** @return the document that holds the value */
	DataModel getDataModel();

	Object getValue();

	/** Sets the value; null removes it. */
	void setValue(Object value);
}
