package com.calbetra.fk.api.fieldkey;

import com.calbetra.forms.fieldlocations.FieldLocation;

/**
 * Reserved keys, each bound to a special field location.
 */
public enum FieldKey implements Keyed {
	/**
	 * Each key is bound to exactly one location by its constructor; the binding never changes
	 * after that.
	 */
	RULES(FieldLocation.RULES),
	IMPORTED_VALUE(FieldLocation.IMPORTED_VALUE);
	
	private FieldLocation location;
	
	private FieldKey(FieldLocation location) {
		this.location = location;
	}
	
	public FieldLocation getLocation() {
		return location;
	}
	
}
