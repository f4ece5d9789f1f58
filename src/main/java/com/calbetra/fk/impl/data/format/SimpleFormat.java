package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.IndexDescriptor;

/**
 * Only marks the base format as an IndexDescriptor; it adds no state or behaviour.
 */
public class SimpleFormat extends BaseFormat implements IndexDescriptor {
    // no need for additional implementation
}
