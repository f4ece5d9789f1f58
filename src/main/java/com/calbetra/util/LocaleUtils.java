package com.calbetra.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Locale-dependent formatting facts.
 */
public final class LocaleUtils {

	private LocaleUtils() {
	}

	/** @return the first non-letter, non-digit character of the locale's short date pattern, '.' if none */
	public static char getDateSeparator(Locale locale) {
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale == null ? Locale.getDefault() : locale);
		if (format instanceof SimpleDateFormat) {
			for (char c : ((SimpleDateFormat) format).toPattern().toCharArray()) {
				if (!Character.isLetterOrDigit(c) && c != '\'' && c != ' ') {
					return c;
				}
			}
		}
		return '.';
	}
}
