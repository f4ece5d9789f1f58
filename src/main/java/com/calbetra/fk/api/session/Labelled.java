/*
 * Anything with a text label; Messages.describe accepts one.
 */
package com.calbetra.fk.api.session;

public interface Labelled {

	public String getLabel();
	
}
