package com.calbetra.model.enumeration;

/**
 * The enumerations of a model.
 */
public interface Enumerations {

	/** @return the enumeration, or null */
	Enumeration getEnumeration(String id);
}
