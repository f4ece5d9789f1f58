package com.calbetra.fk.api.validation;

/**
 * 
 * The flow to perform the validations.
 * 
 */
public enum ValidationMode {

	/** All item are validated in a sequential flow */
	REGULAR,

	/** The items are validated per-dependency group. */
	AGGREGATED;
}
