/*
 * Base formatter for field types that implement Counted. format checks the new text with the
 * inherited charset filter. If the resulting length fits the field's maximum count, it returns the
 * current text up to the edit start followed by the new text; the text after the replaced range is
 * not appended. Subclasses call it as a final check or override getMaxLength to change the cap.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.ChoiceField;
import com.calbetra.fk.api.data.Counted;
import com.calbetra.fk.api.data.Selectable;
import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.impl.data.format.FormatCode;

import java.util.Locale;

public class BaseFieldFormatter extends StringValidatorBase
{
    public BaseFieldFormatter(Typed type, Locale locale) {
        super(type, locale);

        // Any type not implementing Counted is refused at construction.
        if (!(type instanceof Counted)) {
            throw new IllegalArgumentException(String.format("%s supports exclusively entity types %s and %s; provided type %s is not supported",
                this.getClass().getName(), Selectable.class.getName(), ChoiceField.class.getName(), type.getClass().getName()));
        }
    }

    @Override
    public String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength) throws IndexOutOfBoundsException
    {
        if (!isLegalString(newValue)) {
            return null;
        }

        String result;
        if (currentValue == null) {
            currentValue = "";
        }
        if (newValue == null) {
            // isLegalString accepts null, so a null insert reaches here and truncates the text at
            // the edit start.
            result = currentValue.substring(0, replaceStartIndex);
        } else if ((currentValue.length() + newValue.length() - replaceLength) <= getMaxLength()) {
            result = currentValue.substring(0, replaceStartIndex) + newValue;
        } else {
            result = null;
        }
        return result;
    }

    protected int getMaxLength() {
        Integer maxLength = null;
        if (getField() != null) {
            maxLength = ((Counted)getField()).getMaxCount();
        }
        // With no field or no max count, the length is unlimited.
        return maxLength == null ? Integer.MAX_VALUE : maxLength;
    }

    public FormatCode getFormatType() {
        return FormatCode.NONE;
    }

    protected boolean isLetter(char c) {
        // Only ASCII letters of either case count.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
}
