/*
 * Named marker for the children of a section; Grid and Panel extend it.
 */
package com.calbetra.fk.api.model;

public interface Container extends Named {
	
}
