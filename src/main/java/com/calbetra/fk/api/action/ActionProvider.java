/*
 * Declares a source that yields a list of action items.
 */
package com.calbetra.fk.api.action;

import java.util.List;

public interface ActionProvider {
    public List<ActionItem> getActions();

}
