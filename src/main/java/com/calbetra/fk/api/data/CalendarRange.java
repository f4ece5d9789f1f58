/*
 * A range bounded by Calendar values, which also carries a minimum field and a maximum field.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.DateDescriptor;
import com.calbetra.fk.api.data.descriptor.Descriptor;

import java.util.Calendar;

public interface CalendarRange extends Bounded<Calendar> {
	/**
	 * getDescriptor defaults to getDateDescriptor, so an implementer supplies only the date
	 * descriptor.
	 */
	@Override
	default Descriptor getDescriptor() {
		return getDateDescriptor();
	}

	public DateDescriptor getDateDescriptor();

	public Integer getMinField();

	public Integer getMaxField();

}
