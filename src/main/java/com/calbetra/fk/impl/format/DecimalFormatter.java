/*
 * Accepts input made only of digits, whitespace and the locale's grouping and decimal separators.
 * It returns the text before the edit followed by the new text with its whitespace removed. It
 * extends BaseMask directly, so no charset filter or length limit applies.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormatter extends BaseMask {

    private String separators;

    public DecimalFormatter(Typed type, Locale locale) {
        super(type, locale);

        // For example, Locale.GERMANY gives "." grouping and "," decimal, so separators is ".,".
        DecimalFormatSymbols syms = new DecimalFormatSymbols(locale);

        this.separators = String.format("%s%s",
            syms.getGroupingSeparator(), syms.getDecimalSeparator());
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength) throws IndexOutOfBoundsException
    {
        currentValue = currentValue == null ? "" : currentValue;

        // An empty insert matches the pattern and returns just the text before the edit; a null
        // insert is rejected.
        if (newValue == null || !newValue.matches("^([" + getAllowedChars() + "]*)$"))
            return null;
        return currentValue.substring(0, replaceStartIndex) + newValue.replaceAll("\\s", "");
    }

    protected String getAllowedChars() {
        return "0-9" + separators + "\\s";
    }
}
