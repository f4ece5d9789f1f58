/*
 * Option descriptor that exposes a FormatCode, as CodedFormat implements it.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.OptionDescriptor;

public interface FormatCodeHolder extends OptionDescriptor {
    FormatCode getFormatCode();
}
