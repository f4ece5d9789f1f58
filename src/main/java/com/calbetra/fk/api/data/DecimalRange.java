/*
 * A range bounded by Double values; its default getDescriptor returns getDecimalDescriptor, so
 * callers of Typed get the range descriptor.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.fk.api.data.descriptor.RangeDescriptor;

public interface DecimalRange extends Bounded<Double> {
	@Override
	default Descriptor getDescriptor() {
		return getDecimalDescriptor();
	}

	public RangeDescriptor getDecimalDescriptor();

}
