package com.calbetra.model.constraints;

/**
 * The constraints of a decimal field.
 */
public interface FloatConstraints extends NumericConstraints<Double> {

	Integer getMinFractions();

	Integer getMaxFractions();

	boolean isGroupingUsed();
}
