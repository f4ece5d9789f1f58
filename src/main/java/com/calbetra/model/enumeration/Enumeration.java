package com.calbetra.model.enumeration;

import java.util.Locale;

/**
 * An enumeration of values, with the texts of its entries.
 */
public interface Enumeration {

	/**
	 * @param variant the short text shown beside the entry, or null
	 * @return the text of the entry of the value, after the variant when one is given
	 */
	String getEntryText(Locale locale, String value, String variant);
}
