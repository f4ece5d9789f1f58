/*
 * A descriptor that also reports, through isEnabled, whether it is enabled.
 */
package com.calbetra.fk.api.data.descriptor;

public interface Flagged extends Descriptor {

	public boolean isEnabled();

}
