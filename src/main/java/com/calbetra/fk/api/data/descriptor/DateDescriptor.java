/*
 * A marker descriptor for dates; it declares no members beyond Descriptor.
 */
package com.calbetra.fk.api.data.descriptor;

public interface DateDescriptor extends Descriptor {

}
