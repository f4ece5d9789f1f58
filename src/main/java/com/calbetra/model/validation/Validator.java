package com.calbetra.model.validation;

import java.util.List;

import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;

/**
 * Validates documents by the validation rules of a version.
 */
public interface Validator {

	/**
	 * @param scope the values to validate, or null for the whole document
	 * @param from the mildest severity to report, or null for all
	 * @return the problems found, in groups, each in the order of the fields in the model and of
	 *         the rows
	 */
	ValidationResult validate(DataModel data, List<DataItemKey> scope, Validation.Severity from);
}
