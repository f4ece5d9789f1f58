/*
 * A counted field whose general descriptor is the one returned by getChoiceDescriptor, through the
 * default getDescriptor.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.ChoiceDescriptor;
import com.calbetra.fk.api.data.descriptor.Descriptor;

public interface ChoiceField extends Counted {
	@Override
	default Descriptor getDescriptor() {
		return getChoiceDescriptor();
	}

	public ChoiceDescriptor getChoiceDescriptor();

}
