/*
 * Chooses ISIN or NSIN formatting on each call from the first character of the current text, or of
 * the new text when the current text is blank. It then hands the whole edit to a newly created
 * formatter for the same field and locale. A leading uppercase ASCII letter selects ISIN; anything
 * else, including lowercase or blank input, selects NSIN.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class IsinOrNsinFormatter extends BaseFieldFormatter {

    public IsinOrNsinFormatter(Typed type, Locale locale) {
        super(type, locale);
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength)
    {
        BaseFieldFormatter formatter = detectFormatter(currentValue, newValue);

        if (formatter != null) {
            return formatter.format(currentValue, newValue, replaceStartIndex, replaceLength);
        }

        return null;
    }

    @Override
    public FormatCode getFormatType() {
        return FormatCode.ISIN_OR_NSIN;
    }

    private BaseFieldFormatter detectFormatter(String currentValue, String newValue) {
        // '_' lies outside A-Z, so when both texts are blank the NSIN formatter is chosen.
        char first = '_';
        BaseFieldFormatter result = null;

        // isNotBlank treats whitespace-only text as blank, but text such as " A" is not blank, and
        // its leading space selects NSIN.
        if (StringUtils.isNotBlank(currentValue)) {
            first = currentValue.charAt(0);
        } else if (StringUtils.isNotBlank(newValue)) {
            first = newValue.charAt(0);
        }

        // if it starts with a letter, it's an ISIN
        if (first >= 'A' && first <= 'Z') {
            // A fresh formatter is built on every call, so no state carries over between edits.
            result = new IsinFormatter(this.getField(), getLocale());
        } else {
            result = new NsinFormatter(this.getField(), getLocale());
        }

        return result;
    }
}
