/*
 * Named marker for form elements; Section and Group extend it.
 */
package com.calbetra.fk.api.model;

public interface Element extends Named {
	
}
