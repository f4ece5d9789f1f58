/*
 * A counted option whose descriptor is its OptionDescriptor. It adds a caption, flags for multiple
 * and disabled, attribute lists that can fail with InvalidContextException, and a label formatted
 * for a Locale.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.fk.api.data.descriptor.OptionDescriptor;

import java.util.List;
import java.util.Locale;

public interface Selectable extends Counted {

	@Override
	default Descriptor getDescriptor() {
		return getOptionDescriptor();
	}

	public OptionDescriptor getOptionDescriptor();

	public String getCaption();

	public boolean isMultiple();

	public boolean isDisabled();

	public List<Attribute> getAttributes() throws InvalidContextException;

	public List<Attribute> getAttributes(boolean all)
			throws InvalidContextException;

	public String formatLabel(final Locale locale)
			throws InvalidContextException;

}
