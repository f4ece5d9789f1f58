/*
 * Singleton that picks a text-input formatter for a typed field. supports says whether a field
 * type can be filtered at all. createFilter builds the matching formatter by testing the field's
 * class first and then, for selectables, the format code of the descriptor. reuseOrCreateFilter
 * keeps an existing formatter while it still accepts the field and locale. The format codes that
 * supports accepts are exactly the cases createFilter's switch handles, so the two must be changed
 * together.
 */
package com.calbetra.fk.api.filter;

import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.data.CalendarRange;
import com.calbetra.fk.api.data.Counted;
import com.calbetra.fk.api.data.DecimalRange;
import com.calbetra.fk.api.data.LongRange;
import com.calbetra.fk.api.data.Selectable;
import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.fk.impl.data.format.FormatCode;
import com.calbetra.fk.impl.data.format.FormatCodeHolder;
import com.calbetra.fk.impl.format.BaseFieldFormatter;
import com.calbetra.fk.impl.format.DashedDigitsFormatter;
import com.calbetra.fk.impl.format.DashedPidFormatter;
import com.calbetra.fk.impl.format.DecimalFormatter;
import com.calbetra.fk.impl.format.DigitsOnlyFormatter;
import com.calbetra.fk.impl.format.DotSeparatedDigitsFormatter;
import com.calbetra.fk.impl.format.DottedDigits13Formatter;
import com.calbetra.fk.impl.format.ExpressionMask;
import com.calbetra.fk.impl.format.IbanFormatter;
import com.calbetra.fk.impl.format.IsinFormatter;
import com.calbetra.fk.impl.format.IsinOrNsinFormatter;
import com.calbetra.fk.impl.format.LettersMask;
import com.calbetra.fk.impl.format.NsinFormatter;
import com.calbetra.fk.impl.format.DateMask;
import com.calbetra.fk.impl.format.SerialMask;
import com.calbetra.fk.impl.format.UidLongMask;

import java.util.Locale;

public class FilterFactory {
	
	/**
	 * Created eagerly once; the private constructor leaves getInstance as the only way to reach
	 * it.
	 */
	private static FilterFactory instance = new FilterFactory();
	
	private FilterFactory() {
		// nothing
	}
	
	public static FilterFactory getInstance() {
		return instance;
	}
	
	/**
	 * Filter is supported for entity types: decimal, datetime, long, counted and selectables;
	 * selectables with a format code only for the format codes listed below.
	 */
	public boolean supports(Typed f) {
		// A null type is reported as unsupported here, whereas createFilter throws for null.
		if (f == null) {
			return false;
		}
		// Range and counted types are accepted whatever their descriptor holds.
		if (f instanceof CalendarRange || f instanceof Counted || f instanceof DecimalRange
				|| f instanceof LongRange) {
			return true;
		} else if (f instanceof Selectable) {
			Descriptor descr = f.getDescriptor();
			// Only a descriptor that holds a format code restricts a selectable; a code missing
			// from this list makes supports return false, matching the default branch in
			// createFilter.
			if (descr instanceof FormatCodeHolder) {
				FormatCode formatCode = ((FormatCodeHolder) descr).getFormatCode();
				return formatCode == FormatCode.NONE || formatCode == FormatCode.PID || formatCode == FormatCode.NEST_PID
						|| formatCode == FormatCode.AHVN11 || formatCode == FormatCode.AHVN13 
						|| formatCode == FormatCode.IBAN 
						|| formatCode == FormatCode.ISIN || formatCode == FormatCode.NSIN || formatCode == FormatCode.ISIN_OR_NSIN
						|| formatCode == FormatCode.UID || formatCode == FormatCode.UID_LONG
						|| formatCode == FormatCode.DIGITS_ONLY 
						|| formatCode == FormatCode.LETTERS_ONLY;
			}
			// A selectable whose descriptor has no format code is supported and later gets the
			// classic BaseFieldFormatter.
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Throws IllegalArgumentException for a null type, for an unlisted format code, and for a type
	 * that is neither a range, a selectable nor counted.
	 */
	public FilterTextFormatter createFilter(Typed entityType, Locale locale) throws IllegalArgumentException {
		FilterTextFormatter filter = null;
		if (entityType == null) {
			throw new IllegalArgumentException("The entityType cannot be null");
		}
		// CalendarRange is tested first, so a type that is also selectable or counted still gets
		// the date mask.
		if (entityType instanceof CalendarRange) {
			filter = new DateMask(entityType, locale);
		} else if (entityType instanceof DecimalRange || entityType instanceof LongRange) {
			// The configuration value is compared with Boolean.TRUE, so a missing or non-Boolean
			// value selects the plain DecimalFormatter.
			if (Boolean.TRUE.equals(FunctionalKernel.getValue(ConfigProperty.NUMBER_FIELDS_ACCEPT_EXPRESSIONS))) {
				filter = new ExpressionMask(entityType, locale);
			} else {
				filter = new DecimalFormatter(entityType, locale);
			}
		} else {
			// Set for format code NONE and for a descriptor without a format code; it routes the
			// type to BaseFieldFormatter after the switch.
			boolean createClassic = false;
			if (entityType instanceof Selectable) {
				Descriptor descr = entityType.getDescriptor();
				if (descr instanceof FormatCodeHolder) {
					FormatCode formatCode = ((FormatCodeHolder) descr).getFormatCode();
					switch (formatCode) {
					case PID:
						filter = new DashedDigitsFormatter(entityType, locale);
						break;
					case NONE:
						createClassic = true;
						break; // classic format - same as default filter
					case AHVN11:
						filter = new SerialMask(entityType, locale);
						break;
					case AHVN13:
						filter = new DottedDigits13Formatter(entityType, locale);
						break;
					case UID:
						filter = new DotSeparatedDigitsFormatter(entityType, locale);
						break;
					case UID_LONG:
						filter = new UidLongMask(entityType, locale);
						break;
					case IBAN:
						filter = new IbanFormatter(entityType, locale);
						break;
					case ISIN:
						filter = new IsinFormatter(entityType, locale);
						break;
					case NSIN:
						filter = new NsinFormatter(entityType, locale);
						break;
					case ISIN_OR_NSIN:
						filter = new IsinOrNsinFormatter(entityType, locale);
						break;
					case NEST_PID:
						filter = new DashedPidFormatter(entityType, locale);
						break;
					case DIGITS_ONLY:
						filter = new DigitsOnlyFormatter(entityType, locale);
						break;
					case LETTERS_ONLY:
						filter = new LettersMask(entityType, locale);
						break;
					// Reached for any format code not handled above; supports rejects the same
					// codes, so this is hit only when supports was skipped.
					default:
						throw new IllegalArgumentException(String.format(
								"This factory does not support filter creation for entity type %s with format code %s",
								entityType.getClass().getName(), formatCode));
					}
				} else {
					createClassic = true;
				}
			}
			// Example: a Counted type that is not Selectable arrives here with filter null and
			// createClassic false, and still gets BaseFieldFormatter; a type of none of the
			// checked kinds falls through to the exception.
			if (filter == null && (createClassic || entityType instanceof Counted)) {
				filter = new BaseFieldFormatter(entityType, locale);
			} else if (filter == null) {
				throw new IllegalArgumentException(String.format(
						"This factory does not support filter creation for entity type %s with format %s",
						entityType.getClass().getName(), entityType.getDescriptor()));
			}
		}
		return filter;
	}

	/**
	 * Returns the given formatter only when it accepts the new field and locale; otherwise,
	 * including for a null filter, it builds a new one, which can throw just as createFilter does.
	 */
	public FilterTextFormatter reuseOrCreateFilter(FilterTextFormatter filter, Typed entityType, Locale locale) throws IllegalArgumentException {
		if (filter != null && filter.accepts(entityType, locale)) {
			return filter;
		} else {
			return createFilter(entityType, locale);
		}
	}
}
