package com.calbetra.forms.fieldlocations.location;

import com.calbetra.forms.fieldlocations.FieldLocationType;

/**
 * A place where fields are shown. Locations are values: two locations of the same type and path
 * are equal.
 */
public interface FieldLocation {

	/** @return the location as text: the dialog id, the panel id, or form id and page id joined by '/' */
	String getPath();

	FieldLocationType getType();
}
