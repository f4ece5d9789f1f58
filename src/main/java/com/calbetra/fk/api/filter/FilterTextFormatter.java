/*
 * Declares how to rewrite text when part of the current value is replaced, and whether the
 * formatter fits a field and locale.
 */
package com.calbetra.fk.api.filter;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public interface FilterTextFormatter {
	
	String format(String currentValue, String newValue, int replaceStartIndex, int replaceLength) throws IndexOutOfBoundsException;
	
	boolean accepts(Typed field, Locale locale);
}
