package com.calbetra.forms.fieldlocations;

/**
 * Which location of a field is meant: where its rules are edited, or where its imported value is shown.
 */
public enum ReferenceKind {
	RULES, IMPORTED_VALUE
}
