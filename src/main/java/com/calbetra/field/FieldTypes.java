package com.calbetra.field;

import java.util.List;

/**
 * A set of field types that is registered together.
 */
public abstract class FieldTypes {

	public abstract List<FieldType> getTypes();

	protected static FieldType type(final com.calbetra.data.DataModel.ValueType valueType,
			final java.util.function.Function<Object, Object> conversion) {
		return new FieldType() {
			public com.calbetra.data.DataModel.ValueType getValueType() {
				return valueType;
			}

			public Object convert(Object value) {
				if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
					return null;
				}
				return conversion.apply(value);
			}
		};
	}
}
