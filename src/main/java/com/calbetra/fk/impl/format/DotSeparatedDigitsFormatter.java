/*
 * Layout of up to nine digits with dots at indexes 3 and 7, so "123456789" becomes "123.456.789";
 * every formatted result is accepted.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public class DotSeparatedDigitsFormatter extends DottedDigitsFormatter {

    public DotSeparatedDigitsFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    protected int getMaxDigits() {
        return 9;
    }

    @Override
    protected boolean isSeparatorPosition(int pos) {
        return pos == 3 || pos == 7;
    }

    @Override
    protected boolean isAcceptable(String formatted) {
        return true;
    }
}
