/*
 * Dotted-digits formatter limited to 11 digits, with separator positions 3, 6 and 10, that accepts
 * any contents.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public class SerialMask extends DottedDigitsFormatter {

    public SerialMask(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    protected int getMaxDigits() {
        return 11;
    }

    @Override
    protected boolean isSeparatorPosition(int position) {
        return position == 3 || position == 6 || position == 10;
    }

    @Override
    protected boolean isAcceptable(String contents) {
        return true;
    }
}
