package com.calbetra.forms.print;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.constraints.Constraints;
import com.calbetra.model.constraints.FloatConstraints;
import com.calbetra.model.constraints.IntegerConstraints;
import com.calbetra.model.constraints.TextConstraints;

/**
 * The print formatters of a version, for a locale: the default one, for reading, and the
 * alternate, compact one.
 */
public final class PrintFormatters {

	private PrintFormatters() {
	}

	/**
	 * @return the formatter that prints dates in medium style, numbers as the field groups and
	 *         rounds them, yes/no for booleans and the entry text of an enumeration value
	 */
	public static PrintFormatter createDefault(MetaModel meta, Locale locale) {
		return new Formatter(locale, DateFormat.MEDIUM, true, meta.getStaticText("print.yes", locale),
				meta.getStaticText("print.no", locale));
	}

	/**
	 * @return the compact formatter: dates in short style, numbers without grouping, a mark for a
	 *         true boolean and nothing for a false one
	 */
	public static PrintFormatter createAlternate(MetaModel meta, Locale locale) {
		return new Formatter(locale, DateFormat.SHORT, false, meta.getStaticText("print.checked", locale), "");
	}

	private static final class Formatter implements PrintFormatter {

		private final Locale locale;
		private final int dateStyle;
		private final boolean grouping;
		private final String yes;
		private final String no;

		Formatter(Locale locale, int dateStyle, boolean grouping, String yes, String no) {
			this.locale = locale;
			this.dateStyle = dateStyle;
			this.grouping = grouping;
			this.yes = yes;
			this.no = no;
		}

		@Override
		public String format(ModelEntry field, DataModel data, DataPath path) throws GroupException {
			Constraints constraints = field.getConstraints(data, path);
			if (constraints instanceof TextConstraints) {
				String text = ((TextConstraints) constraints).getValueText(data, path, locale);
				return text == null ? "" : text;
			}
			Object value = field.getValue(data, path);
			if (value == null) {
				return "";
			}
			if (value instanceof Boolean) {
				return (Boolean) value ? yes : no;
			}
			if (value instanceof Calendar) {
				return DateFormat.getDateInstance(dateStyle, locale).format(((Calendar) value).getTime());
			}
			NumberFormat format = NumberFormat.getInstance(locale);
			if (constraints instanceof IntegerConstraints) {
				format.setGroupingUsed(grouping && ((IntegerConstraints) constraints).isGroupingUsed());
			} else if (constraints instanceof FloatConstraints) {
				FloatConstraints f = (FloatConstraints) constraints;
				format.setGroupingUsed(grouping && f.isGroupingUsed());
				if (f.getMinFractions() != null) {
					format.setMinimumFractionDigits(f.getMinFractions());
				}
				if (f.getMaxFractions() != null) {
					format.setMaximumFractionDigits(f.getMaxFractions());
				}
			}
			return format.format(value);
		}
	}
}
