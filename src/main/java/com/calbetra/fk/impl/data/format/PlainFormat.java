/*
 * Stateless base format that only adds the DateDescriptor marker type.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.DateDescriptor;

public class PlainFormat extends BaseFormat implements DateDescriptor {
    // no implementation needed
}
