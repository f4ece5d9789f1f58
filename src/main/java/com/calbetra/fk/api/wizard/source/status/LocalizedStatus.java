package com.calbetra.fk.api.wizard.source.status;

import java.util.Locale;

/**
 * Display name and description depend on the locale. The identifier and status do not.
 */
public interface LocalizedStatus {

	/**
	 * get the full label to display in the given locale
	 * 
	 * @param locale the locale to use
	 * @return the full label of the element
	 */
	public String getDisplayName(Locale locale);

	/**
	 * get the full description to display in the given locale.
	 * 
	 * @param locale the locale to use
	 * @return the description of the element
	 */
	public String getDescription(Locale locale);

	/**
	 * Gives the unique id for this element.
	 * 
	 * @return the unique reference for this element
	 */
	public String getIdentifier();

	/**
	 * provides access to the status held by this element
	 * 
	 * @return the status
	 */
	public MessageStatus getStatus();

}
