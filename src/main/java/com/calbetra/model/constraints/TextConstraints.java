package com.calbetra.model.constraints;

import java.util.List;
import java.util.Locale;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.enumeration.EnumEntry;

/**
 * The constraints of a text field: its length, its standard pattern and its enumeration.
 */
public interface TextConstraints extends Constraints {

	/** The standard formats of a text value. */
	enum StandardPattern {
		AHV11("\\d{3}\\.\\d{2}\\.\\d{3}\\.\\d{3}"),
		AHV13("756\\.\\d{4}\\.\\d{4}\\.\\d{2}"),
		UID("\\d{3}\\.\\d{3}\\.\\d{3}"),
		UID_LONG("[ADMCHE]{3}-\\d{3}\\.\\d{3}\\.\\d{3}"),
		IBAN("[A-Z]{2}\\d{2}( ?[A-Z0-9]{4}){2,7}( ?[A-Z0-9]{1,4})?"),
		SWISS_IBAN("CH\\d{2}( ?[A-Z0-9]{4}){4} ?[A-Z0-9]"),
		ISIN("[A-Z]{2}[A-Z0-9]{9}\\d"),
		NSIN("\\d{1,9}"),
		ISIN_OR_NSIN("[A-Z]{2}[A-Z0-9]{9}\\d|\\d{1,9}"),
		LETTERS_ONLY("[a-zA-Z]*"),
		DIGITS_ONLY("\\d*"),
		PID("\\d+(-\\d+)*"),
		NEST_PID("\\d{4}-\\d{4}");

		private final String regex;

		private StandardPattern(String regex) {
			this.regex = regex;
		}

		/** @return whether the text has this format */
		public boolean matches(String text) {
			return text.matches(regex);
		}
	}

	Integer getMinLength();

	Integer getMaxLength();

	StandardPattern getStandardPattern();

	/** @return the id of the enumeration of the values, or null */
	String getEnumId();

	/** @return whether only the values of the enumeration are allowed */
	boolean isValueRestrictedToEnum();

	/** @return whether the enumeration's entries never depend on the document */
	boolean isEnumStatic();

	/**
	 * @param all whether entries that are not included in this group are listed too
	 */
	List<EnumEntry> getEnumEntries(DataModel data, DataPath path, boolean all) throws GroupException;

	/** @return the value as shown: the entry text of an enumeration value, else the value */
	String getValueText(DataModel data, DataPath path, Locale locale) throws GroupException;

	/** @return the imported value as shown */
	String getImportedValueText(DataModel data, DataPath path, Locale locale) throws GroupException;
}
