/*
 * Formats an identifier whose characters before offset 3 must pass isLetter, with a dash at offset
 * 3 and dots at offsets 7 and 11, and at most 12 characters besides separators. The edit is
 * stripped of separators, uppercased and validated. It is then laid back onto the text before the
 * cursor with separators inserted, and the result is handed to the base field formatter.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class UidLongMask extends BaseFieldFormatter {

    public static final int MAX_NON_FORMATTED_CHARS = 12;
    public static final String DASH = "-";
    public static final String DOT = ".";

    public UidLongMask(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    public String format(String beforeContents,
                         String editContents,
                         int start,
                         int replaced) throws IndexOutOfBoundsException {
        // A null or empty edit gives an empty string rather than null.
        if (editContents == null || editContents.length() == 0)
            return "";

        if (beforeContents == null)
            beforeContents = "";

        // Check less than 3 switch
        if (start < 3) {
            // Only edit characters that land before offset 3 are checked; for example, start 1
            // checks just the first two edit characters.
            for (int i = 0; i < 3 - start && i < editContents.length(); i++) {
                if (!isLetter(editContents.charAt(i))) {
                    return null;
                }
            }
        }

        int len = beforeContents.length();
        String before = (len > 0 && start > 0) ? beforeContents.substring(0, start) : "";
        String after = (start+replaced < len) ?
                beforeContents.substring(start+replaced, len) : "";
        // Pasted text is reduced to raw uppercase characters before counting and re-layout.
        String edit = editContents.toUpperCase().replace(DASH, "").replace(DOT, "");

        // An edit made only of separators is accepted only as a single dash typed at offset 3, or a
        // single dot typed at a dot position.
        if (edit.length() == 0) {
            if ((DASH.equals(editContents) && isDashPosition(start)) || (DOT.equals(editContents) && isDotPosition(start)))
                return super.format(beforeContents, editContents, start, replaced);
            else
                return null;
        }

        // count totals the valid characters outside the replaced range, so when 12 are already
        // present, any new character is refused.
        StringBuffer sb = new StringBuffer(before);
        int count = 0;

        for (int i = 0; i < before.length(); i++) {
            char ch = before.charAt(i);
            if (isValidChar(ch))
                count++;
        }

        for (int i = 0; i < after.length(); i++) {
            char ch = after.charAt(i);
            if (isValidChar(ch))
                count++;
        }

        if (count >= maxChars())
            return null;

        for (int i = 0; i < edit.length(); i++) {
            char ch = edit.charAt(i);

            int position = sb.length();
            // Offsets are measured in the rebuilt prefix. Typing ACE123456789 at offset 0 into
            // empty text gives ACE-123.456.789; one more character makes count 13, and the whole
            // edit returns null.
            if (isDashPosition(position)) {
                sb.append(DASH);
            }
            if (isDotPosition(position)) {
                sb.append(DOT);
            }

            // Valid characters are digits and the letters A, D, M, C, H and E.
            if (!isValidChar(ch)) {
                return null;
            }

            sb.append(ch);
            count++;
        }

        if (count > maxChars()) {
            return null;
        }

        if (sb.length() > 0) {
            // The rebuilt prefix is passed as an edit at offset 0 that replaces the first
            // start+replaced characters, which is everything up to the end of the edited range.
            return super.format(beforeContents, sb.toString(), 0, start + replaced);
        } else {
            return null;
        }
    }

    private boolean isValidChar(char ch) {
        return Character.isDigit(ch) || ch == 'A' || ch == 'D'  || ch == 'M' || ch == 'C'  || ch == 'H' || ch == 'E';
    }

    protected boolean isDashPosition(int position) {
        return position == 3;
    }

    protected boolean isDotPosition(int position) {
        return position == 7 || position == 11;
    }

    @Override
    public FormatCode getFormatType() {
        return FormatCode.UID_LONG;
    }

    private int maxChars() {
        return MAX_NON_FORMATTED_CHARS;
    }

}
