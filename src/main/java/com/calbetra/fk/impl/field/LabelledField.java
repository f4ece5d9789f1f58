package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.Valued;

import java.util.Locale;
import java.util.MissingResourceException;

public interface LabelledField extends Valued {

    /**
     * Get localized entity label for the given locale.
     * 
     * @return {@link String} the label of the entity
     * @throws MissingResourceException
     */
    public String getLabelText(Locale locale) throws MissingResourceException;

    /**
     * Variant of getLabelText that implementations resolve as the default label.
     */
    public String getDefaultLabelText(Locale locale) throws MissingResourceException;
}
