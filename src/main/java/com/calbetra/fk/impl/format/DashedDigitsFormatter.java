/*
 * Accepts edits that keep the field as digits joined by single dashes, with at most nine digits.
 * It splices the edit into the full text and scans it. Only then does it delegate to the base
 * format for the charset and length checks. A null or empty insert returns "".
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class DashedDigitsFormatter extends BaseFieldFormatter
{
    private static char dashChar = '-';
    private static int maxDigits = 9;

    public DashedDigitsFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength) throws IndexOutOfBoundsException
    {
        if (newValue == null || newValue.length() == 0) {
            return "";
        }

        if (currentValue == null) {
            currentValue = "";
        }

        // Example: current "12-34", start 2, length 1, new "5" gives "12534". substring throws if
        // the range runs past the current text.
        String s = currentValue.substring(0, replaceStartIndex) + newValue + currentValue.substring(replaceStartIndex + replaceLength);

        // final validation
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (Character.isDigit(c)) {
                count++;
                if (count > maxDigits) {
                    return null;
                }
            } else if (c != dashChar || (i > 0 && s.charAt(i-1) == dashChar)) {
                return null;
            }
        }

        return super.format(currentValue, newValue, replaceStartIndex, replaceLength);
    }

    /**
     * Returns PID, while getFormatType is inherited and returns NONE.
     */
    public FormatCode getDashedFormatType() {
        return FormatCode.PID;
    }
}
