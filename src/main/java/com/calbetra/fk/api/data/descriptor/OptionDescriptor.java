/*
 * A marker for option descriptors, a value descriptor with no members of its own.
 */
package com.calbetra.fk.api.data.descriptor;

public interface OptionDescriptor extends ValueDescriptor {

}
