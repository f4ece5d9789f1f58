/*
 * Date view over a ModelField for the DATE value type. It reports the type name "date" and builds
 * a PlainFormat descriptor, which it exposes as the date descriptor.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.CalendarRange;
import com.calbetra.fk.api.data.descriptor.DateDescriptor;
import com.calbetra.fk.impl.data.format.PlainFormat;
import com.calbetra.model.constraints.DateConstraints;

import java.util.Calendar;

public class DateField extends NumericField<DateConstraints, Calendar, DateDescriptor>
implements CalendarRange {

    public DateField(ModelField entry) {
	super(entry);
    }

    /**
     * The lower field value is the constraints' default year and the upper one is the year-2k
     * takeover value. Both are null when the field has no constraints.
     */
    @Override
    public Integer getMinField() {
	if (getConstraints() == null) {
	    return null;
	}
	return getConstraints().getDefaultYear();
    }

    @Override
    public Integer getMaxField() {
	if (getConstraints() == null) {
	    return null;
	}
	return getConstraints().getYear2kTakeover();
    }

    @Override
    protected DateDescriptor createValidator() {
	return new PlainFormat();
    }

    @Override
    public String getType() {
	return "date";
    }

    @Override
    public DateDescriptor getDateDescriptor() {
	return super.getDescriptor();
    }

}
