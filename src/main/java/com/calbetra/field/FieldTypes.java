package com.calbetra.field;

import java.util.List;

import com.calbetra.data.DataModel.ValueType;

/**
 * A set of field types that is registered together.
 */
public abstract class FieldTypes {

	public abstract List<FieldType> getTypes();

	/** A field type that takes null and blank text as no value, and converts any other value. */
	protected abstract static class Type implements FieldType {

		private final ValueType valueType;

		protected Type(ValueType valueType) {
			this.valueType = valueType;
		}

		public ValueType getValueType() {
			return valueType;
		}

		public Object convert(Object value) {
			if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
				return null;
			}
			return convertValue(value);
		}

		/** @return the value, not null nor blank, as one of this type */
		protected abstract Object convertValue(Object value);
	}
}
