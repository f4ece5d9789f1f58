package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.api.filter.CharacterValidator;

import java.util.Locale;

public abstract class StringValidatorBase extends BaseMask
{
    public StringValidatorBase(Typed type, Locale locale) {
        super(type, locale);
    }

    // Checks a whole string against the configured charset filter
    public boolean isLegalString(String str)
    {
        // Null or empty is legal before any filter lookup.
        if (str == null || str.length() == 0) {
            return true;
        }

        // The filter is read from configuration on every call, not cached.
        Object filterObject = FunctionalKernel.getValue(ConfigProperty.STRING_FIELDS_CHARSET_FILTER);
        if (filterObject == null) {
            // if no filter defined => everything is OK
            return true;
        }

        try {
            CharacterValidator validator = (CharacterValidator) filterObject;
            return validator.isValidString(str);
        } catch (ClassCastException cce) {
            // this means that the filter object is not a CharacterValidator
            // but we don't have anything better to use => everything is OK
            if (! (filterObject instanceof CharacterValidator)) {
                // Logged only when the configured object has the wrong type. A ClassCastException
                // from inside isValidString still yields true but is not logged.
                getLogger().error("isLegalString: error", cce);
            }
            return true;
        }
    }

}
