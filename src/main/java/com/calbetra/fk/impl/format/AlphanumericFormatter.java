/*
 * Reformats a user edit into uppercase letters and digits split into space-separated groups.
 * Subclasses supply the character limit, the index of the first space and the length of each later
 * group. format keeps the text before the edited range and cleans the inserted text. It counts the
 * characters already before and after the range against the limit, then appends the new
 * characters, adding a space whenever the buffer reaches a space position. The result holds only
 * that prefix and the formatted insertion; the base format then checks it against the charset
 * filter.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public abstract class AlphanumericFormatter extends BaseFieldFormatter
{
    public AlphanumericFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    protected abstract int getMaxNonSpaceChars();
    protected abstract int getFirstSpaceIndex();
    protected abstract int getGroupSize();

    @Override
    protected int getMaxLength() {
        // Lifts the base length cap, so the character limit comes from getMaxNonSpaceChars alone.
        return Integer.MAX_VALUE;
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

        // The first two positions must hold letters: an insert at index 0 or 1 must start with
        // one, and a multi-character insert at index 0 must also have one second. isLetter accepts
        // lowercase, which is uppercased further down.
        if (replaceStartIndex < 2) {
            if (!isLetter(newValue.charAt(0))) {
                return null;
            } else if (replaceStartIndex == 0 && newValue.length() > 1 && !isLetter(newValue.charAt(1))) {
                return null;
            }
        }

        final int len = currentValue.length();
        final String prefix = len > 0 && replaceStartIndex > 0 ? currentValue.substring(0, replaceStartIndex) : "";
        final int suffixIndex = replaceStartIndex + replaceLength;
        final String suffix = suffixIndex < len ? currentValue.substring(suffixIndex, len) : "";

        final String cleaned = newValue.replace(" ", "").toUpperCase();
        if (cleaned.length() == 0) {
            // A lone space is accepted only where a separator belongs, e.g. index 4 for the IBAN
            // layout.
            if (" ".equals(newValue) && isSpacePosition(replaceStartIndex)) {
                return super.format(currentValue, newValue, replaceStartIndex, replaceLength);
            } else {
                return null;
            }
        }

        final StringBuffer b = new StringBuffer(prefix);

        int count = 0;
        for (int i = 0; i < prefix.length(); i++) {
            if (isAlphanumeric(prefix.charAt(i))) {
                count++;
            }
        }
        for (int i = 0; i < suffix.length(); i++) {
            if (isAlphanumeric(suffix.charAt(i))) {
                count++;
            }
        }

        // If the characters around the edit already reach the limit, there is no room for even one
        // more.
        if (count >= getMaxNonSpaceChars()) {
            return null;
        }

        for (int i = 0; i < cleaned.length(); i++) {
            char c = cleaned.charAt(i);
            if (isSpacePosition(b.length())) {
                b.append(' ');
            }

            if (!isAlphanumeric(c)) {
                return null;
            }

            b.append(c);
            count++;
        }

        // Going over the limit rejects the whole edit rather than truncating it.
        if (count > getMaxNonSpaceChars()) {
            return null;
        }

        int bufLen = b.length();
        // Keeps a typed trailing space when the buffer ends at a separator, e.g. "DE89 " typed
        // into an empty IBAN field leaves "DE89" of length 4, so the space is appended.
        if (newValue.endsWith(" ") && isSpacePosition(bufLen)) {
            b.append(' ');
        }

        if (b.length() > 0) {
            // Start index 0 makes the base return exactly the built string (its prefix is empty),
            // after its charset and length checks.
            return super.format(currentValue, b.toString(), 0, replaceStartIndex + replaceLength);
        }

        return null;
    }

    protected boolean isSpacePosition(int pos) {
        // Example with first index 4 and group 4: positions 4, 9, 14, since (9-4)%5 == 0.
        // Positions below the first index give a negative, non-zero remainder.
        return pos == getFirstSpaceIndex() || (pos - getFirstSpaceIndex()) % (getGroupSize() + 1) == 0;
    }

    protected boolean isAlphanumeric(char c) {
        // Only ASCII uppercase letters count, so lowercase must be uppercased before this test.
        // Character.isDigit also accepts non-ASCII digits.
        return Character.isDigit(c) || (c >= 'A' && c <= 'Z');
    }
}
