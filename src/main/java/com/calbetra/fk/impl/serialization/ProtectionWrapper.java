/*
 * Carries a Protection object as a StreamMarker; the constructor sets it and getProtection returns
 * it.
 */
package com.calbetra.fk.impl.serialization;

import com.calbetra.core.protection.Protection;
import com.calbetra.fk.api.stream.StreamMarker;

public class ProtectionWrapper implements StreamMarker {
	
	private Protection protection = null;

	public ProtectionWrapper(Protection protection) {
		this.protection = protection;
	}

	public Protection getProtection() {
		return protection;
	}

}
