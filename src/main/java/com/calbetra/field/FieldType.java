package com.calbetra.field;

import com.calbetra.data.DataModel;

/**
 * How values of one value type are taken in.
 */
public interface FieldType {

	DataModel.ValueType getValueType();

	/**
	 * @return the value as the Java type kept for the value type, null for null or blank text
	 * @throws IllegalArgumentException if the value is not of the type
	 */
	Object convert(Object value);
}
