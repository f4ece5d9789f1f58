package com.calbetra.field;

import java.util.Arrays;
import java.util.List;

import com.calbetra.common.text.CharFilter;
import com.calbetra.data.DataModel.ValueType;
import com.calbetra.field.text.StringFieldSettings;

/**
 * The text types: a value is taken as text, and must pass the charset filter of the settings.
 */
public final class SecondaryFieldTypes extends FieldTypes {

	private static final SecondaryFieldTypes INSTANCE = new SecondaryFieldTypes();

	private final List<FieldType> types = Arrays.<FieldType>asList(new Text(ValueType.STRING), new Text(ValueType.TEXT));

	/** A value taken as text, which must pass the charset filter. */
	private static class Text extends Type {
		Text(ValueType valueType) {
			super(valueType);
		}

		protected Object convertValue(Object v) {
			String text = v.toString();
			CharFilter filter = StringFieldSettings.getCharsetFilter();
			if (filter != null && !filter.accepts(text)) {
				throw new IllegalArgumentException("text with characters outside the charset");
			}
			return text;
		}
	}

	private SecondaryFieldTypes() {
	}

	public static SecondaryFieldTypes getInstance() {
		return INSTANCE;
	}

	@Override
	public List<FieldType> getTypes() {
		return types;
	}
}
