/*
 * A caption plus help text, as listed by FormContext.getLabels.
 */
package com.calbetra.fk.api.session.caption;

public interface Captioned {

	public String getHelp();
	
	public String getCaption();
}
