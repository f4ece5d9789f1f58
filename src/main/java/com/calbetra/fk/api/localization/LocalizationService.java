/*
 * Declares a language code, context resolution, and localized labels and descriptions for a
 * context.
 */
package com.calbetra.fk.api.localization;

import com.calbetra.fk.api.data.Context;

import java.util.Locale;

public interface LocalizationService {

    String getLanguage();

    Context resolve(Context ref);

    String getLabel(Context context, Locale locale);

    String getDescription(Context context, Locale locale);

}
