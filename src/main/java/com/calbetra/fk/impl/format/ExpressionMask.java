/*
 * Adds plus, minus, asterisk, slash, parentheses and space, backslash-escaped, to the decimal
 * formatter's allowed characters.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public class ExpressionMask extends DecimalFormatter {

    public ExpressionMask(Typed type, Locale locale) {
	super(type, locale);
    }

    @Override
    protected String getAllowedChars() {
	return super.getAllowedChars() + "\\+\\-\\*/\\(\\) ";
    }
}
