package com.calbetra.fk.api.fieldkey;

import com.calbetra.fk.api.data.Context;

/**
 * Refers to a field by its key and context.
 */
public interface FieldRef {
	
	/**
	 * Key of the referenced field, read together with the context from getContext.
	 */
	public String getKey();
	
	public Context getContext();
	
}
