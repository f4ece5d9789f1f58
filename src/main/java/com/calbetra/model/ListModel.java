package com.calbetra.model;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.data.ListContainer;
import com.calbetra.model.action.IModelAction;

/**
 * A table of the model: rows of fields, with a minimum and a maximum number of rows.
 */
public interface ListModel extends ModelNode {

	ListContainer getListContainer(DataModel data, DataPath path) throws GroupException, ContainerException;

	int indexOf(DataModel data, DataPath path, DataPath row) throws GroupException, ContainerException;

	Integer getMinEntries(DataModel data, DataPath path);

	Integer getMaxEntries(DataModel data, DataPath path);

	boolean canInsertRow(DataModel data, DataPath path, int index) throws GroupException;

	void insertRow(DataModel data, DataPath path, int index, ChangeCollector collector) throws GroupException, ContextException;

	void appendRow(DataModel data, DataPath path, ChangeCollector collector) throws GroupException, ContextException;

	boolean canDeleteRow(DataModel data, DataPath path, int index) throws GroupException;

	void deleteRow(DataModel data, DataPath path, int index, ChangeCollector collector)
			throws GroupException, ContextException, ConstraintsException;

	/** Deletes the rows without any value, as far as the minimum allows. */
	void deleteEmptyRows(DataModel data, DataPath path, ChangeCollector collector) throws ContextException;

	boolean canMoveRow(DataModel data, DataPath path, int from, int to) throws GroupException;

	void moveRow(DataModel data, DataPath path, int from, int to, ChangeCollector collector) throws GroupException, ContextException;

	/** @return the action that deletes a row, or null */
	IModelAction getDeleteRowAction();

	/** @return whether the table shows no rows while it is disabled */
	boolean getEmptyOnDisable();

	boolean isEnabled(DataModel data, DataPath path) throws GroupException;

	boolean isVisible(DataModel data, DataPath path) throws GroupException;

	boolean isColumnVisible(DataModel data, DataPath path, String columnId) throws GroupException;

	boolean rowHasContent(DataModel data, DataPath row) throws GroupException;
}
