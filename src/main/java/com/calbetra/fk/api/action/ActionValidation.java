/*
 * Declares a validation result made of a message severity, a validity flag and related data items.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.validation.MessageSeverity;

import java.util.List;

public interface ActionValidation {

	MessageSeverity getValidation();

	boolean isValid();

	List<Item> getItems();

}
