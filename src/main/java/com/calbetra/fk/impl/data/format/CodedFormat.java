/*
 * Configurable format tagged with one FormatCode, exposed through FormatCodeHolder; toString adds
 * the code to the description.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.util.ToStringHelper;

public class CodedFormat extends ConfigurableFormat implements FormatCodeHolder {

    /**
     * Stays NONE when the no-argument constructor is used and no setter is called.
     */
    private FormatCode formatCode = FormatCode.NONE;

    public CodedFormat() {
    }

    public CodedFormat(FormatCode formatCode) {
        this.formatCode = formatCode;
    }

    @Override
    public FormatCode getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(FormatCode formatCode) {
        this.formatCode = formatCode;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"formatCode", formatCode});
    }
}
