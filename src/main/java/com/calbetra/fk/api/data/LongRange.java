/*
 * A range bounded by Long values; its default getDescriptor returns getLongDescriptor to callers
 * of Typed.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.fk.api.data.descriptor.LongDescriptor;

public interface LongRange extends Bounded<Long> {
	@Override
	default Descriptor getDescriptor() {
		return getLongDescriptor();
	}

	public LongDescriptor getLongDescriptor();

}
