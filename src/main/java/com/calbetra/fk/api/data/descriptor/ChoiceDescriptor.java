/*
 * A marker for choice descriptors, a value descriptor with no members of its own.
 */
package com.calbetra.fk.api.data.descriptor;

public interface ChoiceDescriptor extends ValueDescriptor {

}
