/*
 * A keyed, labelled attribute with values, a display name and flags for required, editable and
 * visible.
 */
package com.calbetra.fk.api.data;

public interface Attribute {

	String getLabel();

	String getKey();

	Object[] getValues() throws InvalidContextException;

	boolean isRequired() throws InvalidContextException;

	boolean isEditable();

	boolean isVisible();

	String getDisplayName();

}
