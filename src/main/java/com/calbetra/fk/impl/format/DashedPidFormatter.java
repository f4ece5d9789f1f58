/*
 * Formats up to eight digits and inserts a dash when the buffer reaches index 4, e.g. "12345678"
 * becomes "1234-5678". It counts the digits before and after the edited range, then rebuilds the
 * prefix plus the new digits. The result is returned directly, without calling the base format, so
 * no charset filter or max-count check applies. Text after the edited range is not part of the
 * result.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class DashedPidFormatter extends BaseFieldFormatter
{

    public DashedPidFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    public FormatCode getPidType() {
        return FormatCode.PID;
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
        final int len = currentValue.length();
        final String prefix = len > 0 && replaceStartIndex > 0 ? currentValue.substring(0, replaceStartIndex) : "";
        final int suffixIndex = replaceStartIndex + replaceLength;
        final String suffix = suffixIndex < len ? currentValue.substring(suffixIndex, len) : "";

        // Typed dashes are dropped; the formatter places its own.
        final String digits = newValue.replace("-", "");
        if (digits.length() == 0) {
            // A lone dash is accepted only at index 4, e.g. "1234" plus "-" gives "1234-".
            if ("-".equals(newValue) && isDashPosition(replaceStartIndex)) {
                return currentValue.substring(0, replaceStartIndex) + newValue;
            } else {
                return null;
            }
        }

        final StringBuffer b = new StringBuffer(prefix);

        int count = 0;
        for (int i = 0; i < prefix.length(); i++) {
            if (Character.isDigit(prefix.charAt(i))) {
                count++;
            }
        }
        for (int i = 0; i < suffix.length(); i++) {
            if (Character.isDigit(suffix.charAt(i))) {
                count++;
            }
        }

        // Eight digits around the edit leave no room for another.
        if (count >= getMaxDigits()) {
            return null;
        }


        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            // Example: prefix "12" and new "345" give "12", "123", "1234", then a dash, then
            // "1234-5".
            if (isDashPosition(b.length())) {
                b.append('-');
            }

            // Any non-digit rejects the whole edit.
            if (!Character.isDigit(c)) {
                return null;
            }

            b.append(c);
            count++;
        }

        // Overshooting rejects the edit, e.g. six existing digits plus three new ones make nine.
        if (count > getMaxDigits()) {
            return null;
        }

        int bufLen = b.length();
        // Typing "1234-" into an empty field leaves a buffer of length 4, so the typed dash is
        // kept.
        if (newValue.endsWith("-") && isDashPosition(bufLen)) {
            b.append('-');
        }

        if (b.length() > 0) {
            return b.toString();
        }

        return null;
    }

    private boolean isDashPosition(int pos) {
        // A dash is inserted only while the buffer is exactly four characters long.
        return pos == 4;
    }

    private int getMaxDigits() {
        return 8;
    }
}
