package com.calbetra.fk.api.action;

import com.calbetra.fk.api.data.Item;

import java.util.List;

/**
 * The response that is produced after the invocation of an action.
 *
 */
public interface ActionResponse {
	
	public static enum ActionOutcome {
		AC_NONE, AC_CANCELED, AC_FORCE_CLOSE, AC_OK,
		AC_PROCEED;
	}

	public ActionOutcome getOutcome();

	public List<Item> getItems();
	
	/**
	 * Returns the user-interactive part of the response.
	 */
	public InteractiveResponse getNext();

}
