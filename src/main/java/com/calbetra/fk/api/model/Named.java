/*
 * Shared base for the model types that expose a name.
 */
package com.calbetra.fk.api.model;

public interface Named {
	
	public String getName();
	
}
