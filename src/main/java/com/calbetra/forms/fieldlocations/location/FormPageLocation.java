/*
 * Holds a form id and a page id as one location value whose path joins them with '/'. Equality
 * needs both ids equal, and the hash also mixes in the constant FORM_PAGE type.
 */
package com.calbetra.forms.fieldlocations.location;

import com.calbetra.forms.fieldlocations.FieldLocationType;

/**
 * The location of a page of a form, named by form id and page id.
 */
public final class FormPageLocation implements FieldLocation {

	private final String formId;
	private final String pageId;

	public FormPageLocation(String formId, String pageId) {
		this.formId = formId;
		this.pageId = pageId;
	}

	public String getFormId() {
		return formId;
	}

	public String getPageId() {
		return pageId;
	}

	@Override
	public String getPath() {
		// Example: form "children" and page "child" give "children/child"; a null id is written as
		// "null".
		return formId + "/" + pageId;
	}

	@Override
	public FieldLocationType getType() {
		return FieldLocationType.FORM_PAGE;
	}

	@Override
	public boolean equals(Object obj) {
		// Any other class is never equal, even one with the same path.
		if (!(obj instanceof FormPageLocation)) {
			return false;
		}
		FormPageLocation other = (FormPageLocation) obj;
		return java.util.Objects.equals(formId, other.formId) && java.util.Objects.equals(pageId, other.pageId);
	}

	@Override
	public int hashCode() {
		// The type is constant for this class, so equal pages still hash alike.
		return java.util.Objects.hash(getType(), formId, pageId);
	}

	@Override
	public String toString() {
		return "FormPageLocation[" + getPath() + "]";
	}
}
