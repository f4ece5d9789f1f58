/*
 * The root contract for values that expose a Descriptor of their type.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.Descriptor;

public interface Typed {

	public Descriptor getDescriptor();

}
