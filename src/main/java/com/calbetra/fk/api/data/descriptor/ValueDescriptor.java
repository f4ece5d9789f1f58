package com.calbetra.fk.api.data.descriptor;

/**
 * Descriptor category for value data types
 */
public interface ValueDescriptor extends Descriptor {

}
