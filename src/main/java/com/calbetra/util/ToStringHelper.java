package com.calbetra.util;

import java.util.Arrays;

/**
 * Renders an object as "SimpleClassName[name=value, ...]" from alternating name/value pairs.
 */
public final class ToStringHelper {

	private ToStringHelper() {
	}

	/**
	 * @param self the described object, or null for the bracketed pairs alone
	 * @param namesAndValues alternating names and values; a trailing name without value is rendered alone
	 */
	public static String describe(Object self, Object... namesAndValues) {
		StringBuilder sb = new StringBuilder();
		if (self != null) {
			sb.append(self.getClass().getSimpleName());
		}
		sb.append('[');
		if (namesAndValues != null) {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(namesAndValues[i]);
				if (i + 1 < namesAndValues.length) {
					sb.append('=').append(valueOf(namesAndValues[i + 1]));
				}
			}
		}
		return sb.append(']').toString();
	}

	private static String valueOf(Object value) {
		if (value instanceof Object[]) {
			return Arrays.deepToString((Object[]) value);
		}
		return String.valueOf(value);
	}
}
