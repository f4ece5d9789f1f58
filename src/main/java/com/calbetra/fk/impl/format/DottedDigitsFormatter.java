/*
 * Shared algorithm for digit fields with dots inserted automatically. Subclasses supply the
 * separator positions, the digit cap and a final acceptance test on the formatted string. format
 * keeps the text before the edit, strips typed dots and counts the digits around the edit. It then
 * appends the new digits, adding a dot whenever the buffer length is a separator position. The
 * built string is returned directly, without the base format, and does not include text after the
 * edited range.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public abstract class DottedDigitsFormatter extends BaseFieldFormatter {

    public DottedDigitsFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength) throws IndexOutOfBoundsException
    {
        if (currentValue == null) {
            currentValue = "";
        }

        // A null or empty insert clears the field by returning "".
        if (newValue == null || newValue.equals("")) {
            return "";
        }

        final int len = currentValue.length();
        final String prefix = len > 0 && replaceStartIndex > 0 ? currentValue.substring(0, replaceStartIndex) : "";
        final int suffixIndex = replaceStartIndex + replaceLength;
        final String suffix = suffixIndex < len ? currentValue.substring(suffixIndex, len) : "";

        // User-typed dots are dropped; separators come only from isSeparatorPosition.
        final String digits = newValue.replace(".", "");
        if (digits.length() == 0) {
            // A lone dot is accepted only at a separator index, e.g. "123" plus "." at index 3
            // gives "123.".
            if (".".equals(newValue) && isSeparatorPosition(replaceStartIndex)) {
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

        // If the digits around the edit already reach the cap, there is no room for even one more.
        if (count >= getMaxDigits()) {
            return null;
        }

        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            // Tested before each digit, so the dot lands ahead of the digit that would otherwise
            // sit at the separator index.
            if (isSeparatorPosition(b.length())) {
                b.append('.');
            }

            if (!Character.isDigit(c)) {
                return null;
            }

            b.append(c);
            count++;
        }

        // Overshooting rejects the whole edit, e.g. seven existing digits plus three new ones with
        // a cap of nine.
        if (count > getMaxDigits()) {
            return null;
        }

        int bufLen = b.length();
        // Keeps a typed trailing dot when the buffer ends at a separator, e.g. "123." typed into
        // an empty field.
        if (newValue.endsWith(".") && isSeparatorPosition(bufLen)) {
            b.append('.');
        }

        String result = b.toString();
        // Returns null for an empty result or one that the subclass rejects.
        return result.length() > 0 && isAcceptable(result) ? result : null;
    }

    protected abstract int getMaxDigits();

    protected abstract boolean isSeparatorPosition(int pos);

    protected abstract boolean isAcceptable(String formatted);

}
