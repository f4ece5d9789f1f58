package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class IsinFormatter extends AlphanumericFormatter
{
    /**
     * Up to 12 characters. The space goes after the first two and then every fourth position: "AB
     * 123 456 789 0".
     */
    public static final int MAX_NON_SPACE_CHARS = 12;
    public static int FIRST_SPACE_INDEX = 2;
    public static int GROUP_SIZE = 3;

    public IsinFormatter(Typed type, Locale locale) {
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
        return FormatCode.ISIN;
    }
}
