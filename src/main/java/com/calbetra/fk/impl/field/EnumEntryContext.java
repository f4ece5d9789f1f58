package com.calbetra.fk.impl.field;

import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.data.Attribute;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.model.enumeration.EnumEntry;
import com.calbetra.util.ToStringHelper;

/**
 * Enum entry of a field.
 * 
 * <p>Wraps an enum entry of the model and evaluates
 * it in a lookup and a data context.</p>
 */
public class EnumEntryContext implements Attribute {

	/**
	 * Attribute view over a model enum entry; values, inclusion and text parameters are evaluated
	 * on each call against the lookup and row given at construction.
	 */
	private EnumEntry entry;
	
	private DataModel lookup;

	private DataPath row;
	
	/**
	 * Creates an agent for the model entities handled here.
	 * 
	 * @param enumEntry Model-based entry
	 * @param lookup DataModel context for local values
	 * @param instance path to current data object
	 */
	public EnumEntryContext(EnumEntry enumEntry, DataModel lookup, DataPath instance) {
		this.entry = enumEntry;
		this.lookup = lookup;
		this.row = instance;
	}

	@Override
	public String getKey() {
		return this.entry.getTextKey();
	}
	
	@Override
	public Object[] getValues() throws InvalidContextException {
		try {
			return this.entry.getTextParams(this.lookup, this.row);
		}
		catch(GroupException e) {
			// The row becomes the error context; wrap gives null when the row is null.
			throw new InvalidContextException(DataContext.wrap(this.row));
		}
	}

	@Override
	public String getLabel() {
		return this.entry.getValue();
	}

	@Override
	public boolean isRequired() {
		// Reports whether the entry is included for this lookup and row.
		return this.entry.isIncluded(this.lookup, this.row);
	}
	
	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"value", getLabel(), "textKey", getKey(), "isFavorite", isEditable()});
	}

	@Override
	public boolean isEditable() {
		// Mirrors the entry's favorite flag.
		return this.entry.isFavorite();
	}

	@Override
	public String getDisplayName() {
		return this.entry.getDisplayText();
	}

	@Override
	public boolean isVisible() {
		// Mirrors the entry's null-entry flag.
		return this.entry.isNullEntry();
	}

}
