/*
 * Supplies the list of items used as a validation filter.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.data.Item;

import java.util.List;

public interface ValidationFilterSource {

	public List<Item> getValidationFilter();

}
