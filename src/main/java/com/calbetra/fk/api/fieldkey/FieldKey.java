package com.calbetra.fk.api.fieldkey;

import com.calbetra.forms.fieldlocations.ReferenceKind;

/**
 * Reserved keys, each bound to a special field location.
 */
public enum FieldKey implements Keyed {
	/**
	 * Each key is bound to exactly one location by its constructor; the binding never changes
	 * after that.
	 */
	RULES(ReferenceKind.RULES),
	IMPORTED_VALUE(ReferenceKind.IMPORTED_VALUE);
	
	private ReferenceKind location;
	
	private FieldKey(ReferenceKind location) {
		this.location = location;
	}
	
	public ReferenceKind getLocation() {
		return location;
	}
	
}
