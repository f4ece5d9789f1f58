/*
 * A typed value whose default getDescriptor hands over getIndexDescriptor, so the index descriptor
 * serves as its descriptor under Typed.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.fk.api.data.descriptor.IndexDescriptor;

public interface Indexed extends Typed {
	@Override
	default Descriptor getDescriptor() {
		return getIndexDescriptor();
	}

	public IndexDescriptor getIndexDescriptor();

}
