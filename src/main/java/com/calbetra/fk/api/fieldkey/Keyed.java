package com.calbetra.fk.api.fieldkey;

/*
 * Marker interface for keys that can be used when building messages about a field.
 */
public interface Keyed {
	
}
