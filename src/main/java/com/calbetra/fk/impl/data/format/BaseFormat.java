/*
 * Root of the format descriptors; toString passes an empty property list to
 * ToStringHelper.describe, and subclasses pass their own properties.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.util.ToStringHelper;

/**
 * Base class for all formatting primitives.
 */
public class BaseFormat implements Descriptor {

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[0]);
    }
}
