package com.calbetra.field.text;

import com.calbetra.common.text.CharFilter;

/**
 * Settings for text fields: the filter of the characters a text value may hold.
 */
public final class StringFieldSettings {

	private static volatile CharFilter charsetFilter;

	private StringFieldSettings() {
	}

	/** @param filter the filter, or null to accept every character */
	public static void setCharsetFilter(CharFilter filter) {
		charsetFilter = filter;
	}

	public static CharFilter getCharsetFilter() {
		return charsetFilter;
	}
}
