package com.calbetra.fk.api.description;

import java.util.Locale;

/**
 * A localized Describable that can be translated using a {@link Locale} or plain text if translation
 * does not prove successful.
 *
 */
public interface LocalizedDescription extends Describable {


    /**
     * Returns a plain text version of the description
     * @return Plain text description
     */
    String getPlainText();

    /**
     * The text in the given locale.
     * @param l Locale to translate to.
     * @return A localized message
     */
    String getLocalizedText(Locale l);



}
