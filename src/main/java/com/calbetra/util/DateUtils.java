package com.calbetra.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date conversions.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * @param value a Calendar or a Date
	 * @return the date, or null for null
	 * @throws IllegalArgumentException for any other value
	 */
	public static Date toDate(Object value) {
		if (value == null || value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof Calendar) {
			return ((Calendar) value).getTime();
		}
		throw new IllegalArgumentException(value + " is no date");
	}
}
