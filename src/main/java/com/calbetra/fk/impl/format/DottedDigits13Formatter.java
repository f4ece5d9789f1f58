/*
 * Layout of up to thirteen digits with dots at indexes 3, 8 and 13, so "1234567890123" becomes
 * "123.4567.8901.23"; every formatted result is accepted.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public class DottedDigits13Formatter extends DottedDigitsFormatter
{
    public DottedDigits13Formatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    protected int getMaxDigits() {
        return 13;
    }

    @Override
    protected boolean isSeparatorPosition(int pos) {
        return pos == 3 || pos == 8 || pos == 13;
    }

    @Override
    protected boolean isAcceptable(String formatted) {
        return true;
    }
}
