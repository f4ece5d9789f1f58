package com.calbetra.fk.api.data.descriptor;

/**
 * Descriptor category for ranges
 */
public interface RangeDescriptor extends Flagged {

	/**
	 * The bounds are primitive int, so unlike the Integer counts of Counted they can never be
	 * null.
	 */
	public int getMinValue();

	public int getMaxValue();

}
