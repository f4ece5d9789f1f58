/*
 * Callback that LocaleSupport calls with the new locale after each change.
 */
package com.calbetra.fk.impl.ui.locale;

import java.util.Locale;

public interface LocaleListener {

	void onLocaleChanged(Locale locale);
	
}
