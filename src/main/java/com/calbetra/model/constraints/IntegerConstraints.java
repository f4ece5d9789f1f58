package com.calbetra.model.constraints;

/**
 * The constraints of a whole-number field.
 */
public interface IntegerConstraints extends NumericConstraints<Long> {

	boolean isGroupingUsed();
}
