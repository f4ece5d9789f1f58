/*
 * Rebuilds the text an edit produces and walks it one character at a time through a day, month,
 * year state machine. A digit counts as a whole day or month when no two-digit value can start
 * with it. The result is null once a non-digit other than a later separator appears, or any
 * character after four year digits.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.util.LocaleUtils;

import java.util.Locale;

/**
 * Date input mask that inserts the locale's separator between day, month and year.
 */
public class DateMask extends BaseMask {

    protected enum DatePart { DAY_1, DAY_2, MONTH_1, MONTH_2, YEAR };

    private char separator;

    public DateMask(Typed type, Locale locale) {
	super(type, locale);
	separator = LocaleUtils.getDateSeparator(locale);
    }

    @Override
    public String format(String beforeContents, String editContents,
	    int start, int replaced) throws IndexOutOfBoundsException {

	if (beforeContents == null)
	    beforeContents = "";
	// A null or empty edit is returned unchanged.
	if (editContents == null || editContents.equals(""))
	    return editContents;

	// Only the text before the edit plus the edit is reformatted. Text after the replaced range is
	// not appended; only its first character is read.
	StringBuffer buffer = new StringBuffer();
	if (start > 0) {
	    buffer.append(beforeContents.substring(0, start));
	}
	buffer.append(editContents);
	int after = start + replaced;
	// character stays '$' when nothing follows the replaced range, and it is used only by
	// appendSeparator.
	char character = '$';
	int len = beforeContents.length();
	if (len > after) {
	    character = beforeContents.substring(after, after+1).charAt(0);
	}

	DatePart watch = DatePart.DAY_1;
	StringBuffer newBuffer = new StringBuffer();
	int year_digit_count = 0;
	int month_first_digit = 0;

	for (int i = 0; i < buffer.length(); ++i) {
	    char digit = buffer.charAt(i);
	    if (year_digit_count >= 4 || (!Character.isDigit(digit)
		&& (digit != separator || watch == DatePart.DAY_1))) {
		return null;
	    }

	    boolean cursorAtEnd = (i == buffer.length() - 1);

	    switch (watch) {
		case DAY_1:
		    newBuffer.append(digit);
		    // A first digit above 3 is a whole day; for example, "5" becomes "5" plus a separator
		    // and month entry starts.
		    if (digitValue(buffer.charAt(0)) > 3) {
			appendSeparator(newBuffer, cursorAtEnd, character);
			watch = DatePart.MONTH_1;
		    } else {
			watch = DatePart.DAY_2;
		    }
		    break;
	        case DAY_2:
		    // After a 3, only 0 or 1 continue the day; "35" becomes "3", separator, "5", separator,
		    // with the 5 taken as a one-digit month.
		    if (digitValue(newBuffer.charAt(0)) >= 3
			&& digit != '0' && digit != '1') {
		        appendSeparator(newBuffer, cursorAtEnd, character);
			if (digit != separator) {
			    newBuffer.append(digit);
			    appendSeparator(newBuffer, cursorAtEnd, character);
			    watch = DatePart.YEAR;
			} else {
			    watch = DatePart.MONTH_1;
			}
		    } else {
			// A second day digit is kept. A typed separator ends a one-digit day instead, so "1"
			// followed by a separator keeps a single separator.
			if (digit != separator) {
			    newBuffer.append(digit);
			}
			appendSeparator(newBuffer, cursorAtEnd, character);
			watch = DatePart.MONTH_1;
		    }
		    break;
		case MONTH_1:
		    // Separators typed where a month should start are dropped. A first month digit above 1
		    // is a whole month.
		    if (digit != separator) {
			newBuffer.append(digit);
			month_first_digit = digitValue(digit);
			if (month_first_digit > 1) {
			    appendSeparator(newBuffer, cursorAtEnd, character);
			    watch = DatePart.YEAR;
			} else {
			    watch = DatePart.MONTH_2;
			}
		    }
		    break;
	        case MONTH_2:
		    if (digit != separator) {
			// After a leading 1, a digit above 2 cannot extend the month, so it is placed after a
			// separator as the first year digit.
			if (month_first_digit != 0 && digitValue(digit) > 2) {
			    appendSeparator(newBuffer, cursorAtEnd, character);
			    newBuffer.append(digit);
			    ++year_digit_count;
			} else {
			    newBuffer.append(digit);
			    appendSeparator(newBuffer, cursorAtEnd, character);
			}
		    } else {
			// A typed separator ends a one-digit month and is kept.
			newBuffer.append(digit);
		    }
		    watch = DatePart.YEAR;
		    break;
		case YEAR:
		    // Separators in the year are dropped, and only digits count toward the four-digit
		    // limit.
		    if (digit != separator) {
			newBuffer.append(digit);
			++year_digit_count;
		    }
		    break;
	    }
	}
	return newBuffer.toString();
    }

    private int digitValue(char digit) {
	return Character.digit(digit, 10);
    }

    /**
     * Skips the separator at the last character when the text after the edit already starts with
     * it, so typing just before an existing separator does not double it.
     */
    private void appendSeparator(StringBuffer buffer, boolean cursorAtEnd, char character) {
	if (!cursorAtEnd || character != separator) {
	    buffer.append(separator);
	}
    }
}
