/*
 * Letters-only formatter. An edit that is null or holds anything but ASCII letters gives null; any
 * other edit, an empty one included, is passed to the base field formatter.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class LettersMask extends BaseFieldFormatter {

    public LettersMask(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    public String format(String beforeContents, String editContents, int start, int replaced) throws IndexOutOfBoundsException {
        if (editContents == null || !editContents.matches("^([a-zA-Z]*)$"))
            return null;

        // if match only leters, then try the filter.
        return super.format(beforeContents, editContents, start, replaced);
    }

    @Override
    public FormatCode getFormatType() {
        return FormatCode.LETTERS_ONLY;
    }
}
