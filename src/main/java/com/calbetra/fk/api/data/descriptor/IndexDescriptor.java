/*
 * A marker descriptor for indexed values; it adds no members to Descriptor.
 */
package com.calbetra.fk.api.data.descriptor;

public interface IndexDescriptor extends Descriptor

{

}
