/*
 * A valued collection of Items, reached by integer index or by Context, with lookups for children,
 * items and ranges. Index lookups can throw IndexOutOfBoundsException as well as
 * InvalidContextException. hasChildrenAt, isEnabledAt and isRangeValid let a caller check an index
 * or range before fetching it. getContexts and getContextAt, unlike most other queries, declare no
 * InvalidContextException. The action handler for the set is exposed through getAction.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.action.ActionHandler;

import java.util.List;

public interface ItemSet extends Valued {

	public int size() throws InvalidContextException;

	public int indexOf(Context context) throws InvalidContextException;

	public boolean containsContext(Context context)
			throws InvalidContextException;

	public List<Item> getChildrenAt(int index)
			throws IndexOutOfBoundsException, InvalidContextException;

	public boolean hasChildrenAt(int index) throws InvalidContextException;

	public ActionHandler getAction();

	public List<Item> getChildren() throws InvalidContextException;

	public List<Item> getItemsAt(int index) throws IndexOutOfBoundsException,
			InvalidContextException;

	public boolean isEnabledAt(int index) throws InvalidContextException;

	public List<Item> getItems() throws InvalidContextException;

	/**
	 * The items between fromIndex and toIndex; callers can test the pair first with isRangeValid
	 * and so avoid IndexOutOfBoundsException.
	 */
	public List<Item> getRange(int fromIndex, int toIndex)
			throws IndexOutOfBoundsException, InvalidContextException;

	public boolean isRangeValid(int fromIndex, int toIndex)
			throws InvalidContextException;

	public List<Context> getContexts();

	public Context getContextAt(int index) throws IndexOutOfBoundsException;

	public boolean isEmpty() throws InvalidContextException;

	public boolean isValid() throws InvalidContextException;

	public boolean hasName(String name) throws InvalidContextException;

	public boolean supports(Context context) throws InvalidContextException;

}
