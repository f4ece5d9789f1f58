/*
 * Integer view over a ModelField for the INTEGER value type, typed "integer", using a
 * GroupingOnlyFormat as its long descriptor.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.LongRange;
import com.calbetra.fk.api.data.descriptor.LongDescriptor;
import com.calbetra.fk.impl.data.format.GroupingOnlyFormat;
import com.calbetra.model.constraints.IntegerConstraints;

public class IntegerField extends NumericField<IntegerConstraints, Long, LongDescriptor>
        implements LongRange {

    public IntegerField(ModelField entry) {
	super(entry);
    }

    @Override
    protected LongDescriptor createValidator() {
	// Grouping follows the constraints when they exist; without constraints the format keeps the
	// setting it was constructed with.
	GroupingOnlyFormat validator = new GroupingOnlyFormat(true);
    	if (getConstraints() != null) {
		validator.setGroupingUsed(getConstraints().isGroupingUsed());
        	}
    	return validator;
    }

    @Override
    public String getType() {
	return "integer";
    }
    
    @Override
    public LongDescriptor getLongDescriptor() {
	return super.getDescriptor();
    }
}
