package com.calbetra.fk.api.localization;

import java.util.Map;

/**
 * The service used to convert a key to a translation corresponding
 * to the configured language.
 *
 */
public interface TranslationService extends LocalizationService {
    String translate(String key);
    /**
     * Returns the full key-to-translation map, not a single lookup.
     */
    Map<String, String> getTranslations();
}
