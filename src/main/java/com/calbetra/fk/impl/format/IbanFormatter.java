package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class IbanFormatter extends AlphanumericFormatter
{
    /**
     * Up to 31 letters and digits. Spaces go at index 4 and then every fifth position, giving
     * groups of four, e.g. "AB12 3456 7890".
     */
    public static final int MAX_NON_SPACE_CHARS = 31;
    /**
     * This field is non-final static, so assigning it changes spacing for every instance.
     */
    public static int FIRST_SPACE_INDEX = 4;
    public static int GROUP_SIZE = 4;

    public IbanFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    protected int getMaxNonSpaceChars() {
        return MAX_NON_SPACE_CHARS;
    }

    @Override
    protected int getFirstSpaceIndex() {
        return FIRST_SPACE_INDEX;
    }

    @Override
    protected int getGroupSize() {
        return GROUP_SIZE;
    }

    @Override
    public FormatCode getFormatType() {
        return FormatCode.IBAN;
    }
}
