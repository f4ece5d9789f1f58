/*
 * Read access to the current locale, plus subscription to its changes.
 */
package com.calbetra.fk.impl.ui.locale;

import java.util.Locale;

public interface LocaleRegistry {

	void addListener(LocaleListener listener);

	void removeListener(LocaleListener listener);

	Locale getLocale();

}
