/*
 * Holds the result of resolving an action's validation: a valid flag, an optional item list and
 * the severity to report.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionValidation;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.validation.MessageSeverity;

import java.util.List;

public class ValidationAction implements ActionValidation {
    private boolean enabled;
    private List<Item> updateList;
    private MessageSeverity validation;
    
    /**
     * Always valid, with no items.
     */
    public ValidationAction(MessageSeverity validation) {
    	this.enabled = true;
    	this.validation = validation;
    }
    
    /**
     * This constructor does not set enabled, so it keeps Java's default of false and isValid
     * returns false.
     */
    public ValidationAction(List<Item> items, MessageSeverity validation) {
        this.updateList = items;
    	this.validation = validation;
    }

    @Override
    public boolean isValid() {
        return enabled;
    }
    
    @Override
    public List<Item> getItems() {
        return updateList;
    }

	@Override
	public MessageSeverity getValidation() {
		return this.validation;
	}
}
