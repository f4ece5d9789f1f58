/*
 * Declares a group of data items with an emptiness test and a title alert built for a given
 * locale.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.data.Item;

import java.util.List;
import java.util.Locale;

public interface ActionSet {
	public List<Item> getItems();
	
	public boolean isEmpty();
	
	public AlertView getTitle(Locale locale);
}
