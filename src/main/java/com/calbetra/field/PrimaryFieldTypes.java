/*
 * Converts non-blank input into the Java values kept for the yes/no, whole number, decimal and
 * date types, using one anonymous Type per value type. The four types sit in a fixed list on a
 * single shared instance, so the whole set can be registered at once. Null and blank text never
 * reach these converters, because Type.convert returns null for them first. Text that cannot be
 * read throws IllegalArgumentException, or NumberFormatException, which is a subclass of it.
 */
package com.calbetra.field;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import com.calbetra.data.DataModel.ValueType;

/**
 * The yes/no, whole number, decimal and date types. Text input is read as the kernel writes it:
 * "true"/"false", digits with an optional '.' fraction, and dates as yyyy-MM-dd, dd.MM.yyyy or dd/MM/yyyy.
 */
public final class PrimaryFieldTypes extends FieldTypes {

	private static final PrimaryFieldTypes INSTANCE = new PrimaryFieldTypes();

	private final List<FieldType> types = Arrays.<FieldType>asList(new Type(ValueType.BOOLEAN) {
		protected Object convertValue(Object v) {
			return v instanceof Boolean ? v : parseBoolean(v.toString());
		}
	}, new Type(ValueType.INTEGER) {
		protected Object convertValue(Object v) {
			return toLong(v);
		}
	}, new Type(ValueType.FLOAT) {
		protected Object convertValue(Object v) {
			return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
		}
	}, new Type(ValueType.DATE) {
		protected Object convertValue(Object v) {
			return toCalendar(v);
		}
	});

	private PrimaryFieldTypes() {
	}

	public static PrimaryFieldTypes getInstance() {
		return INSTANCE;
	}

	@Override
	public List<FieldType> getTypes() {
		return types;
	}

	/**
	 * The text is checked first because Boolean.valueOf would quietly turn any other text into
	 * false.
	 */
	private static Boolean parseBoolean(String text) {
		if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
			return Boolean.valueOf(text);
		}
		throw new IllegalArgumentException(text);
	}

	private static Object toLong(Object v) {
		// Integral boxes take the exact longValue path. Any other value goes through a double, so
		// "42.0" gives 42 and "42.5" throws.
		if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
			return ((Number) v).longValue();
		}
		double d = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
		if (d != Math.rint(d)) {
			throw new IllegalArgumentException(v + " is not a whole number");
		}
		return (long) d;
	}

	private static Object toCalendar(Object v) {
		if (v instanceof Calendar) {
			return v;
		}
		Calendar c = new GregorianCalendar();
		if (v instanceof Date) {
			c.setTime((Date) v);
			return c;
		}
		// The split accepts any of '-', '.' or '/' as a separator. Text that does not give exactly
		// three parts is rejected.
		String[] parts = v.toString().trim().split("[-./]");
		if (parts.length != 3) {
			throw new IllegalArgumentException(v + " is not a date");
		}
		// A four-character first part means year-month-day. Otherwise the order is day-month-year
		// and the year is the third part.
		boolean isoOrder = parts[0].length() == 4;
		int year = Integer.parseInt(isoOrder ? parts[0] : parts[2]);
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(isoOrder ? parts[2] : parts[0]);
		// Calendar months start at 0, so month 12 becomes 11.
		GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
		// Leniency is turned off after construction, and getTime then computes the fields. That
		// makes out-of-range values, such as day 31 in a 30-day month, throw here instead of
		// rolling over.
		date.setLenient(false);
		date.getTime();
		return date;
	}
}
