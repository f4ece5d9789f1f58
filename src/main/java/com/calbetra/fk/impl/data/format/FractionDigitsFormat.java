/*
 * Adds a fraction-digit range to GroupingFormat and exposes it through RangeDescriptor, so
 * getMinValue and getMaxValue return the minimum and maximum fraction digits.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.RangeDescriptor;
import com.calbetra.util.ToStringHelper;

/**
 * Format descriptor with grouping and a minimum and maximum number of fraction digits. This descriptor is not capable to define
 * complex format patterns.
 */
public class FractionDigitsFormat extends GroupingFormat implements RangeDescriptor {

    /**
     * With the no-argument constructor, grouping comes from GroupingFormat's default of true and
     * the range is 0 to 2. toString then lists isGroupingUsed true, minimumFractionDigits 0 and
     * maximumFractionDigits 2.
     */
    private int minimumFractionDigits = 0;
    private int maximumFractionDigits = 2;

    public FractionDigitsFormat() {
    }

    public FractionDigitsFormat(boolean groupingUsed, int minimumFractionDigits, int maximumFractionDigits) {
        super(groupingUsed);
        this.minimumFractionDigits = minimumFractionDigits;
        this.maximumFractionDigits = maximumFractionDigits;
    }

    @Override
    public int getMinValue() {
        return minimumFractionDigits;
    }

    public void setMinimumFractionDigits(int minimumFractionDigits) {
        this.minimumFractionDigits = minimumFractionDigits;
    }

    @Override
    public int getMaxValue() {
        return maximumFractionDigits;
    }

    public void setMaximumFractionDigits(int maximumFractionDigits) {
        this.maximumFractionDigits = maximumFractionDigits;
    }

    @Override
    public String toString() {
        // Grouping is read through isEnabled because the flag is private to GroupingFormat.
        return ToStringHelper.describe(this, new Object[]{"isGroupingUsed", isEnabled(), "minimumFractionDigits", minimumFractionDigits, "maximumFractionDigits", maximumFractionDigits});
    }
}
