/*
 * Base format that is also a ValueDescriptor; CodedFormat and LocalizedFormat build on it.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.ValueDescriptor;

public class ConfigurableFormat extends BaseFormat implements ValueDescriptor {
}
