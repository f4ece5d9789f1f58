/*
 * Adapts a CharacterValidator to the CharFilter interface by forwarding the character and string
 * checks. With no validator, every character and string is accepted.
 */
package com.calbetra.fk.impl.format;

import com.calbetra.common.text.CharFilter;
import com.calbetra.fk.api.filter.CharacterValidator;
import com.calbetra.util.ToStringHelper;

public class FilterWrapper implements CharFilter {

    private CharacterValidator filter;

    public FilterWrapper(CharacterValidator filter) {
        super();
        this.filter = filter;
    }

    public boolean accepts(char c) {
        return filter == null ? true : filter.isValidChar(c);
    }

    public boolean accepts(String str) {
        return filter == null ? true : filter.isValidString(str);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "filter", filter);
    }
}
