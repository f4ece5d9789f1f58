/*
 * Renders a context as text for a locale, and may throw InvalidContextException.
 */
package com.calbetra.fk.api.kernel;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;

import java.util.Locale;

public interface ContextFormatter {
    public String format(Context context, Locale locale) throws InvalidContextException;	
}
