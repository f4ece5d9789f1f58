/*
 * Floating-point view over a ModelField for the FLOAT value type, typed "float". Its descriptor is
 * a FractionDigitsFormat adjusted by the field's constraints.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.DecimalRange;
import com.calbetra.fk.api.data.descriptor.RangeDescriptor;
import com.calbetra.fk.impl.data.format.FractionDigitsFormat;
import com.calbetra.model.constraints.FloatConstraints;

public class FloatField extends NumericField<FloatConstraints, Double, RangeDescriptor>
implements DecimalRange {

        public FloatField(ModelField entry) {
            super(entry);
        }

        @Override
        protected RangeDescriptor createValidator() {
    	// Constraint fraction limits replace the constructor values only when they are non-null,
    	// while grouping is always taken from constraints that exist. For example, minFractions
    	// null and maxFractions 4 keeps the constructed minimum and sets the maximum to 4.
    	FractionDigitsFormat format = new FractionDigitsFormat(true, 0, 2);
    	if (getConstraints() != null) {
		Integer min = getConstraints().getMinFractions();
		if (min != null)
		    format.setMinimumFractionDigits(min);
		Integer max = getConstraints().getMaxFractions();
		if (max != null)
		    format.setMaximumFractionDigits(max);
		format.setGroupingUsed(getConstraints().isGroupingUsed());
    	    
        	}
    	return format;
        }

        @Override
        public String getType() {
            return "float";
        }

        @Override
        public RangeDescriptor getDecimalDescriptor() {
            return super.getDescriptor();
        }
}
