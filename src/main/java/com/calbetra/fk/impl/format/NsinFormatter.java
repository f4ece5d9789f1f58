/*
 * Formats up to nine uppercase letters or digits into groups of three, counted from the end of the
 * inserted text so that its last group is full, e.g. "1234567" becomes "1 234 567". It counts the
 * characters in the prefix and suffix, then strips spaces from the new text and uppercases it. It
 * appends the new characters with group spaces and hands the result to the base format with start
 * 0, so the base applies only its charset and max-count checks. Text after the edited range is not
 * included.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class NsinFormatter extends BaseFieldFormatter
{
    public static final int MAX_NON_SPACE_CHARS = 9;
    public static int GROUP_SIZE = 3;

    public NsinFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    protected int getMaxNonSpaceChars() {
        return MAX_NON_SPACE_CHARS;
    }

    protected int getGroupSize() {
        return GROUP_SIZE;
    }

    @Override
    public FormatCode getFormatType() {
        return FormatCode.NSIN;
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength)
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

        // Uppercasing lets lowercase input through; removing spaces stops typed separators from
        // reaching the character test.
        newValue = newValue.replace(" ", "").toUpperCase();

        final StringBuilder b = new StringBuilder(prefix);

        int count = 0;
        for (int i = 0; i < prefix.length(); i++) {
            // The grouping spaces already in prefix and suffix do not count toward the nine.
            if (isAllowedChar(prefix.charAt(i))) {
                count++;
            }
        }
        for (int i = 0; i < suffix.length(); i++) {
            if (isAllowedChar(suffix.charAt(i))) {
                count++;
            }
        }

        // If the characters around the edit already reach nine, there is no room for another.
        if (count >= getMaxNonSpaceChars()) {
            return null;
        }

        for (int i = 0; i < newValue.length(); i++) {
            char c = newValue.charAt(i);
            // Grouping depends only on positions within the inserted text, not on the prefix:
            // prefix "12" with new "345" gives "12345" with no space.
            if (isGroupBoundary(i, newValue.length())) {
                b.append(' ');
            }

            // Any other character, such as '-', rejects the whole edit.
            if (!isAllowedChar(c)) {
                return null;
            }

            b.append(c);
            count++;
        }

        // Overshooting nine rejects the whole edit instead of truncating it.
        if (count > getMaxNonSpaceChars()) {
            return null;
        }

        // An insert of only spaces adds nothing, so with an empty prefix the result is null.
        if (b.length() > 0) {
            // trim also removes leading or trailing spaces carried in the prefix.
            return super.format(currentValue, b.toString().trim(), 0, replaceStartIndex + replaceLength);
        }

        return null;
    }

    protected boolean isGroupBoundary(int index, int len) {
        // Index 0 is excluded so the inserted text never starts with a space; e.g. len 7 gives
        // boundaries at 1 and 4.
        return index != 0 && ((len-index) % getGroupSize()) == 0;
    }

    protected boolean isAllowedChar(char c) {
        // Only ASCII uppercase letters count; Character.isDigit also accepts non-ASCII digits.
        return Character.isDigit(c) || (c >= 'A' && c <= 'Z');
    }
}
