/*
 * Serves a text field whose limits, enum choices, label text and input format all come from the
 * text constraints the model resolves for the field's lookup and context. Each getter fetches the
 * constraints again through getConstraints. When none are present, the getter falls back to null,
 * false or an empty list. The format descriptor is built once by createValidator, from the
 * constraints' standard pattern, and then cached by the base class.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.data.GroupException;
import com.calbetra.fk.api.data.Attribute;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Selectable;
import com.calbetra.fk.api.data.descriptor.OptionDescriptor;
import com.calbetra.fk.impl.data.format.CodedFormat;
import com.calbetra.fk.impl.data.format.FormatCode;
import com.calbetra.fk.impl.data.format.FormatCodeHolder;
import com.calbetra.model.constraints.TextConstraints;
import com.calbetra.model.enumeration.EnumEntry;
import com.calbetra.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text field backed by text constraints.
 *
 * The constraints provide length limits, optional enum
 * entries and an optional standard pattern.
 */
public class TextFieldContext extends AbstractFieldContext<TextConstraints, FormatCodeHolder>
implements Selectable {

	public TextFieldContext(ModelField field) {
		super(field);
	}

	@Override
	public Integer getMaxCount() {
		// The null check and the read are two separate constraint lookups on the model.
		return (getConstraints() == null) ? null : getConstraints().getMaxLength();
	}

	@Override
	public Integer getMinCount() {
		return (getConstraints() == null) ? null : getConstraints().getMinLength();
	}

	@Override
	public List<Attribute> getAttributes() throws InvalidContextException {
		// Defaults to all entries, not only the ones currently included.
		return getAttributes(true);
	}

	@Override
	public List<Attribute> getAttributes(boolean all)
			throws InvalidContextException {
		try {
			// all is passed to the constraints as is. Missing constraints and a null entry list
			// both end in an empty list.
			List<EnumEntry> entries = (getConstraints() == null) ? null :
				getConstraints().getEnumEntries(getEntry().getLookup(), getEntry().getContext(), all);
			if (entries != null) {
				List<Attribute> result = new ArrayList<Attribute>(entries.size());
				for (EnumEntry entry : entries) {
					// Each model entry is wrapped so that it is evaluated in this field's lookup
					// and row context.
					result.add(toEnumEntry(entry));
				}
				return result;
			}
			else {
				return new ArrayList<Attribute>();
			}
		} catch (GroupException e) {
			// A GroupException while evaluating entries is reported against the field's context.
			throw new InvalidContextException(getEntry().getFieldContext());
		}
	}

	/**
	 * Creates a default enum entry next to the subject field.
	 * 
	 * @param entry Enum entry defined in the host model
	 */
	protected Attribute toEnumEntry(EnumEntry entry) throws GroupException {
		// The wrapper keeps the lookup and context, and evaluates text parameters and inclusion
		// against them later.
		return new EnumEntryContext(entry, getEntry().getLookup(), getEntry().getContext());
	}

	@Override
	public String getCaption() {
		return (this.getConstraints() == null) ? null : this.getConstraints().getEnumId();
	}

	@Override
	public boolean isMultiple() {
		// False without constraints; otherwise the constraints decide whether values are
		// restricted to the enum.
		return (this.getConstraints() == null) ? false : this.getConstraints().isValueRestrictedToEnum();
	}

	@Override
	public boolean isDisabled() {
		return (getConstraints() == null) ? false : getConstraints().isEnumStatic();
	}


	/**
	 * {@inheritDoc}
	 *
	 * The text is obtained from the constraints; without
	 * constraints the field value is converted to a string.
	 */
	@Override
	public String formatLabel(Locale locale)
			throws InvalidContextException {
		ModelField entry = this.getEntry();
		// No entry gives no label. With constraints, the text is rendered for the locale; without
		// them, the raw value is turned into a string.
		if (entry == null) {
			return null;
		} else {
			TextConstraints constraints = getConstraints();
			if (constraints != null) {
				try {
					return constraints.getValueText(entry.getLookup(), entry.getContext(), locale);
				}
				catch(GroupException exc) {
					throw new InvalidContextException(entry.getFieldContext());
				}
			}
			else {
				return Utils.asString(entry.getValue());
			}
		}
	}

	@Override
	public String getType() {
		// Overrides the base default of null.
		return "string";
	}

	@Override
	protected FormatCodeHolder createValidator() {
		// Runs once per instance, since the base class caches the result. A later change of the
		// constraints' pattern is not picked up by this field.
		CodedFormat result = new CodedFormat();
		TextConstraints.StandardPattern pattern = getConstraints() == null ? null : getConstraints().getStandardPattern();
		// Stays NONE when there are no constraints or no pattern.
		FormatCode arg = FormatCode.NONE;
		// translate the standard pattern to a format code
		if (pattern != null) {
			switch(pattern) {
			case AHV11: 
				arg = FormatCode.AHVN11; break;
			case AHV13: 
				arg = FormatCode.AHVN13; break;
			case UID:
				arg = FormatCode.UID; break;
			case UID_LONG:
				arg = FormatCode.UID_LONG; break;
			// Both IBAN patterns map to the same format code.
			case IBAN: case SWISS_IBAN:
				arg = FormatCode.IBAN; break;
			case ISIN:
				arg = FormatCode.ISIN; break;
			case NSIN:
				arg = FormatCode.NSIN; break;
			case ISIN_OR_NSIN:
				arg = FormatCode.ISIN_OR_NSIN; break;
			case LETTERS_ONLY:
				arg = FormatCode.LETTERS_ONLY; break;
			case DIGITS_ONLY:
				arg = FormatCode.DIGITS_ONLY; break;
			case PID:
				arg = FormatCode.PID; break;
			case NEST_PID:
				arg = FormatCode.NEST_PID; break;
			default: 
				// An unmapped pattern is logged and left as NONE, so the field gets a format with
				// no code and no exception is thrown.
				getLogger().error("unknown pattern: {}", pattern);
			}
		}
		result.setFormatCode(arg);
		return result;
	}

	@Override
	public OptionDescriptor getOptionDescriptor() {
		// Returns the same cached holder that getDescriptor gives, built on first use by
		// createValidator.
		return super.getDescriptor();
	}

}
