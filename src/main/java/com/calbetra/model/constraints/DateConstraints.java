package com.calbetra.model.constraints;

import java.util.Calendar;

/**
 * The constraints of a date field.
 */
public interface DateConstraints extends NumericConstraints<Calendar> {

	/** @return the year taken when the input has none */
	Integer getDefaultYear();

	/** @return the two-digit year from which a year is taken as of the 1900s */
	Integer getYear2kTakeover();
}
