package com.calbetra.model.constraints;

import com.calbetra.data.DataModel;

/**
 * The constraints on the values of a field.
 */
public interface Constraints {

	DataModel.ValueType getValueType();
}
