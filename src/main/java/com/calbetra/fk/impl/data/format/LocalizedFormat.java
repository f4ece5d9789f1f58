/*
 * Configurable format marked as a ChoiceDescriptor, with no state of its own.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.ChoiceDescriptor;

public class LocalizedFormat extends ConfigurableFormat implements ChoiceDescriptor {
    // no implementation needed
}
