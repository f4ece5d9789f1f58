package com.calbetra.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The kernel's own texts, such as the titles and buttons of its alerts, from the resource bundle
 * com.calbetra.i18n.texts.
 */
public final class Texts {

	private static final String BUNDLE = "com.calbetra.i18n.texts";

	private Texts() {
	}

	/**
	 * @return the text of the key
	 * @throws java.util.MissingResourceException if there is no text for the key
	 */
	public static String get(Locale locale, String key) {
		return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
	}

	/**
	 * @return the text of the key with the arguments put in, as by {@link MessageFormat}
	 * @throws java.util.MissingResourceException if there is no text for the key
	 */
	public static String format(Locale locale, String key, Object... args) {
		return new MessageFormat(get(locale, key), locale).format(args);
	}
}
