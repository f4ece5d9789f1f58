/*
 * One field found by an import, with its key, a label per locale, a description and flags for
 * required and visible.
 */
package com.calbetra.fk.api.importer;

import java.util.Locale;
import java.util.MissingResourceException;

public interface ImportedField {

	public String getKey();

	public String getLabel(Locale locale) throws MissingResourceException;

	public String getDescription();

	public boolean isRequired();

	public boolean isVisible();

}
