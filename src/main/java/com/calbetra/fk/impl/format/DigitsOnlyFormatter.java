/*
 * Limits edits to ASCII digits, then applies the base charset and max-count checks, and reports
 * DIGITS_ONLY.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class DigitsOnlyFormatter extends BaseFieldFormatter {

    public DigitsOnlyFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength) throws IndexOutOfBoundsException
    {
        // An empty insert passes the pattern, and the base then cuts the current text at the edit
        // start; unlike in the base, null is rejected here.
        if (newValue == null || !newValue.matches("^([0-9]*)$"))
            return null;

        return super.format(currentValue, newValue, replaceStartIndex, replaceLength);
    }

    @Override
    public FormatCode getFormatType() {
        return FormatCode.DIGITS_ONLY;
    }
}
