/*
 * Base for input formatters bound to one typed field and one locale; accepts tells whether this
 * formatter serves a given pair.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.api.filter.FilterTextFormatter;
import com.calbetra.logging.Loggable;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;

import java.util.Locale;

public abstract class BaseMask implements FilterTextFormatter, Loggable {

    private Typed type;
    private Locale locale;

    public BaseMask(Typed type, Locale locale) {
	super();
	this.type = type;
	this.locale = locale;
    }

    public Typed getField() {
	return type;
    }

    public Locale getLocale() {
	return locale;
    }

    /**
     * The field is compared by reference, so a distinct but equal Typed instance is not accepted.
     * The locale is compared with Utils.isEqual.
     */
    @Override
    public boolean accepts(Typed type, Locale locale) {
	return type == this.type && Utils.isEqual(this.locale, locale);
    }

    @Override
    public String toString() {
	return ToStringHelper.describe(this, new Object[0]);
    }
}
