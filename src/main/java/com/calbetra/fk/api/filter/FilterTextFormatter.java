package com.calbetra.fk.api.filter;

import com.calbetra.fk.api.data.Typed;

import java.util.Locale;

public interface FilterTextFormatter {
	
	String format(String fragment, String txt, int offset, int length) throws IndexOutOfBoundsException;
	
	/**
	 * FilterFactory.reuseOrCreateFilter keeps an existing filter only when this returns true.
	 */
	boolean accepts(Typed field, Locale locale);
}
