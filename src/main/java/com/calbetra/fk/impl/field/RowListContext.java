/*
 * Exposes the rows of a list model in one context as an ItemSet. Mutations (insert, append,
 * delete, delete empty rows, move) each pass a fresh ResponseCollector to the model, and
 * collectRows hands the reported items to the helper and returns them. Read operations go through
 * getListContainer, which gives null when the model empties the list while disabled or has no
 * container. Callers then see zero rows, false or null instead of an error. GroupException and
 * ContextException from the model are rethrown as InvalidContextException for this field's
 * context.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.data.DataPath;
import com.calbetra.data.DataPathImpl;
import com.calbetra.data.GroupException;
import com.calbetra.data.ListContainer;
import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.impl.action.ModelActionHandler;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContainerException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ListModel;
import com.calbetra.model.action.IModelAction;
import com.calbetra.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RowListContext extends AbstractField<ListModel> implements ItemSet {

	public RowListContext(ListModel model, Context context, ModelContext helper) {
		super(model, context, helper);
	}

	/**
	 * Inserts a row at the specified position of the list.
	 * 
	 * <p>Nothing is inserted once the maximum number of rows
	 * is reached. The returned items are those reported
	 * by the model while inserting the row.</p>
	 */
	@Override
	public List<Item> getItemsAt(int idx) throws IndexOutOfBoundsException,
			InvalidContextException {
		try {
			// The row limit is checked against size(), which is 0 while the container is hidden.
			// For example, with a maximum of 5 and 5 rows, nothing is inserted and an empty list
			// is returned.
			if (size() < getMaxRows().intValue()) {
				ResponseCollector collector = new ResponseCollector();
				// The model reports the rows it created or changed to the collector, and
				// collectRows reads them back.
				getModel().insertRow(getLookup(), context, idx, collector);
				return collectRows(collector);
			}
			else {
				return new ArrayList<Item>();
			}
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		} catch (ContextException e) {
			throw new InvalidContextException(getFieldContext());
		}
		
	}

	@Override
	public boolean isEnabledAt(int idx) throws IndexOutOfBoundsException,
			InvalidContextException {
		try {
			// Only the model is asked here; the maximum-row check of getItemsAt is not applied.
			return getModel().canInsertRow(getLookup(), context, idx);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public List<Item> getItems() throws InvalidContextException {
		ResponseCollector collector = new ResponseCollector();
		try {
			// Appends at the end of the list with no maximum-row check.
			getModel().appendRow(getLookup(), context, collector);
			return collectRows(collector);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		} catch (ContextException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	/**
	 * Registers the items reported to the collector with the helper
	 * and returns them.
	 */
	protected List<Item> collectRows(ResponseCollector collector) {
		// Only a non-empty result is handed to the helper; the result is returned to the caller
		// either way.
		List<Item> result = collector.collectResponses();
		if (!Utils.isEmpty(result)) {
			this.helper.setEntities(result);
		}
		return result;
	}

	@Override
	public boolean containsContext(Context ctx) throws InvalidContextException {
		try {
			ListContainer container = getListContainer();
			// A hidden or missing container answers false instead of throwing.
			if (container == null) {
				return false;
			}
			// ctx must be a DataContext; a negative index means the row is not in the container.
			return container.indexOf(((DataContext) ctx).getData()) >= 0;
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public List<Item> getChildrenAt(int idx) throws IndexOutOfBoundsException, InvalidContextException {
		try {
			ResponseCollector collector = new ResponseCollector(); 
			// Deletes the row at idx, and the model reports the affected items to the collector.
			getModel().deleteRow(getLookup(), context, idx, collector);
			return collectRows(collector);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		} catch (ContextException e) {
			throw new InvalidContextException(getFieldContext());
		} catch (ConstraintsException e) {
			// Constraint failures while deleting are surfaced as an index error that carries the
			// model's message.
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}

	@Override
	public boolean hasChildrenAt(int idx) throws InvalidContextException {
		try {
			// Only asks the model; nothing is deleted.
			return getModel().canDeleteRow(getLookup(), context, idx);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public ActionHandler getAction() {
		// Null when the model defines no delete-row action.
		IModelAction action = getModel().getDeleteRowAction();
		if (action != null) {
			return new ModelActionHandler(action);
		}
		else {
			return null;
		}
	}

	@Override
	public List<Item> getChildren() throws InvalidContextException {
		try {
			ResponseCollector collector = new ResponseCollector();
			// Only ContextException is translated here; the model call declares no GroupException.
			getModel().deleteEmptyRows(getLookup(), context, collector);
			return collectRows(collector);
		} catch (ContextException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public int indexOf(Context ctx) throws InvalidContextException {
		try {
			// The index comes from the model, not from getListContainer, so the empty-on-disable
			// rule does not apply.
			return getModel().indexOf(getLookup(), context, ((DataContext) ctx).getData());
		} catch (ContainerException e) {
			throw new InvalidContextException(getFieldContext());
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	/**
	 * ctx index is resolved against the container; a hidden or missing container is reported as an
	 * index error. The row path is cast to DataPathImpl before wrapping.
	 */
	public Context getRow(int idx) throws IndexOutOfBoundsException, InvalidContextException {
		try {
			ListContainer container = getListContainer();
			if (container == null) {
				throw new IndexOutOfBoundsException();
			}
			return new DataContext((DataPathImpl) container.getRow(idx));
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public List<Item> getRange(int fromIndex, int toIndex)
			throws IndexOutOfBoundsException, InvalidContextException {
		try {
			ResponseCollector collector = new ResponseCollector();
			// Moves the row at fromIndex to toIndex; the items the model reports are collected
			// like any other mutation.
			getModel().moveRow(getLookup(), context, fromIndex, toIndex, collector);
			
			return collectRows(collector);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		} catch (ContextException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public boolean isRangeValid(int fromIndex, int toIndex)
			throws IndexOutOfBoundsException, InvalidContextException {
		try {
			// Only asks the model whether the move is allowed.
			return getModel().canMoveRow(getLookup(), context, fromIndex, toIndex);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public int size() throws InvalidContextException {
		try {
			ListContainer container = getListContainer();
			// A hidden or missing container counts as an empty list.
			if (container == null) {
				return 0;
			}
			return container.size();
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	/**
	 * Returns the list container, or null if the list is
	 * emptied while disabled or has no container.
	 */
	protected ListContainer getListContainer() throws GroupException {
		try {
			// The empty-on-disable check comes first, so a disabled list of that kind never
			// reaches the model's container. A ContainerException is also folded into null.
			return isEmptyWhenDisabled() ? null : getModel().getListContainer(getLookup(), context);
		}
		catch (ContainerException ce) {
			return null;
		}
	}

	@Override
	public List<Context> getContexts() {
		try {
			// Returns an empty list when the list is hidden or has no container. Returns null only
			// after an error has been logged, so callers can tell the two cases apart.
			if (!isEmptyWhenDisabled()) {
				ListContainer container = getListContainer();
				if (container != null) {
					List<DataPath> source = container.getRows();
					List<Context> result = new ArrayList<Context>(source.size());
					// Each row path is wrapped in a new DataContext, keeping the container's
					// order.
					for (DataPath data : source) {
						result.add(new DataContext(data));
					}
					return result;
				}
			}
			return new ArrayList<Context>(0);
		}
		catch (Exception ex) {
			getLogger().error("Error getting row contexts", ex);
		}
		return null;
	}
	
	@Override
	public Context getContextAt(int idx) {
		try {
			if (!isEmptyWhenDisabled()) {
				ListContainer container = getListContainer();
				if (container != null) {
					// A null row at idx, a hidden list or an error all yield null.
					DataPath row = container.getRow(idx);
					if (row != null) {
						return new DataContext(row);
					}
				}
			}
		}
		catch (Exception ex) {
			// The index is logged with the error, and the method then falls through to return
			// null.
			getLogger().error("Error getting row context at index {}", idx, ex);
		}
		return null;
	}

	public Integer getMaxRows() {
		return getModel().getMaxEntries(getLookup(), getContext());
	}

	public Integer getMinRows() {
		return getModel().getMinEntries(getLookup(), getContext());
	}

	protected boolean isEmptyWhenDisabled() throws GroupException {
		// True only when the model has the empty-on-disable flag set and is not enabled in this
		// context; either condition alone leaves the rows visible.
		return getModel().getEmptyOnDisable() && !getModel().isEnabled(getLookup(), context);
	}

	@Override
	public boolean isEmpty() throws InvalidContextException {
		try {
			return getModel().isEnabled(getLookup(), getContext());
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public boolean isValid() throws InvalidContextException {
		try {
			return getModel().isVisible(getLookup(), getContext());
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public boolean hasName(String name) throws InvalidContextException {
		try {
			return getModel().isColumnVisible(getLookup(), getContext(), name);
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public boolean supports(Context ctx) throws InvalidContextException {
		try {
			// dataOf gives null for a null or non-DataContext argument, and that null path goes to
			// the model as is.
			return getModel().rowHasContent(getLookup(), DataContext.dataOf(ctx));
		} catch (GroupException e) {
			throw new InvalidContextException(getFieldContext());
		}
	}

	@Override
	public boolean equals(Object other) {
		// Equality goes only by the items the two sets report, compared with Utils.isEqual;
		// anything that is not an ItemSet is unequal.
		if (other instanceof ItemSet) {
			return Utils.isEqual(((ItemSet) other).getItem(), getItem());
		}
		else
			return false;
	}


}
