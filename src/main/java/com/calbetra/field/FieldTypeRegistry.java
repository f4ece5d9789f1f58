package com.calbetra.field;

import java.util.EnumMap;
import java.util.Map;

import com.calbetra.data.DataModel.ValueType;

/**
 * The field types in use, one per value type.
 */
public final class FieldTypeRegistry {

	private static final Map<ValueType, FieldType> TYPES = new EnumMap<ValueType, FieldType>(ValueType.class);
	private static String fingerprint;

	private FieldTypeRegistry() {
	}

	/** Registers each type of the set, replacing an earlier one for the same value type. */
	public static synchronized void register(FieldTypes types) {
		for (FieldType type : types.getTypes()) {
			TYPES.put(type.getValueType(), type);
		}
	}

	/** @return the registered type, or null if none is registered for the value type */
	public static synchronized FieldType get(ValueType valueType) {
		return TYPES.get(valueType);
	}

	/** Sets the build fingerprint that the registered types belong to. */
	public static void setFingerprint(String fingerprint) {
		FieldTypeRegistry.fingerprint = fingerprint;
	}
}
