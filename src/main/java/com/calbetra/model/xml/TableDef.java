/*
 * Describes one table of the model and the edits on its rows. The can* methods answer false for a
 * wrong group or out-of-range input, while the mutating methods throw ContextException or
 * ConstraintsException. Every insert, delete and move takes a snapshot from the model first,
 * changes the data, and then has the model report the changed dependent fields, together with the
 * table itself, to the collector. Row counts are bounded by min and max, and min does not depend
 * on the data.
 */
package com.calbetra.model.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.data.ListContainer;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContainerException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ListModel;
import com.calbetra.model.action.IModelAction;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

/**
 * A table of the model: its columns, and the bounds on its number of rows in each group.
 */
public class TableDef extends NodeDef implements ListModel {

	/**
	 * Missing attribute means 0, which lets every row be deleted.
	 */
	@XmlAttribute
	private int min;
	/**
	 * Null means no upper bound; getMaxEntries turns it into Integer.MAX_VALUE.
	 */
	@XmlAttribute
	private Integer max;
	@XmlAttribute
	private boolean emptyOnDisable;
	/**
	 * An action name that is resolved only when asked for; an unknown name gives null.
	 */
	@XmlAttribute
	private String deleteRowAction;

	@XmlElements({ @XmlElement(name = "field", type = FieldDef.class), @XmlElement(name = "table", type = TableDef.class) })
	private List<NodeDef> columns = new ArrayList<NodeDef>();

	List<NodeDef> getColumns() {
		return columns;
	}


	/**
	 * path must be a group at the table's level. A top-level table needs DataPath.GLOBAL, and a
	 * table inside outer needs a path whose only key is outer.
	 */
	@Override
	public ListContainer getListContainer(DataModel data, DataPath path) throws GroupException, ContainerException {
		if (!isAtLevel(path)) {
			throw new ContainerException(id + " has no rows in " + path);
		}
		return data.getList(path, id);
	}

	/**
	 * Turns ContainerException into ContextException, the type that the mutating methods declare.
	 */
	private ListContainer rows(DataModel data, DataPath path) throws GroupException, ContextException {
		try {
			return getListContainer(data, path);
		} catch (ContainerException e) {
			throw new ContextException(e.getMessage());
		}
	}

	@Override
	public int indexOf(DataModel data, DataPath path, DataPath row) throws GroupException, ContainerException {
		return getListContainer(data, path).indexOf(row);
	}

	@Override
	public Integer getMinEntries(DataModel data, DataPath path) {
		return min;
	}

	@Override
	public Integer getMaxEntries(DataModel data, DataPath path) {
		return max == null ? Integer.MAX_VALUE : max;
	}

	@Override
	public boolean canInsertRow(DataModel data, DataPath path, int index) throws GroupException {
		try {
			int size = getListContainer(data, path).size();
			// index may equal size, which appends. Example: with max 3, a size of 3 gives false.
			return isEnabled(data, path) && size < getMaxEntries(data, path) && index >= 0 && index <= size;
		} catch (ContainerException e) {
			return false;
		}
	}

	@Override
	public void insertRow(DataModel data, DataPath path, int index, ChangeCollector collector) throws GroupException, ContextException {
		// Only the maximum is checked here, not enablement or the index; canInsertRow covers
		// those.
		if (rows(data, path).size() >= getMaxEntries(data, path)) {
			throw new ContextException(id + " has its maximum of rows");
		}
		// Taken before the insert so that fields depending on the table, such as counts over its
		// rows, are compared with their old state.
		Map<DataItemKey, List<Object>> before = model.snapshot(data);
		DataPath row = data.insertRow(path, id, index);
		// Column defaults and nested minimum rows are in place before report takes the new
		// snapshot.
		model.initialize(data, row, columns);
		collector.added(new DataItemKey(row, id));
		collector.changed(new DataItemKey(path, id));
		model.report(before, data, collector);
	}

	@Override
	public void appendRow(DataModel data, DataPath path, ChangeCollector collector) throws GroupException, ContextException {
		insertRow(data, path, rows(data, path).size(), collector);
	}

	@Override
	public boolean canDeleteRow(DataModel data, DataPath path, int index) throws GroupException {
		try {
			int size = getListContainer(data, path).size();
			// Deleting is refused once the size would fall below min.
			return isEnabled(data, path) && size > min && index >= 0 && index < size;
		} catch (ContainerException e) {
			return false;
		}
	}

	@Override
	public void deleteRow(DataModel data, DataPath path, int index, ChangeCollector collector)
			throws GroupException, ContextException, ConstraintsException {
		// The ConstraintsException carries min as its message parameter. The index is left to
		// data.deleteRow.
		if (rows(data, path).size() <= min) {
			throw new ConstraintsException("constraint.rows.min", AlertType.ERROR, false, min);
		}
		Map<DataItemKey, List<Object>> before = model.snapshot(data);
		data.deleteRow(path, id, index);
		collector.changed(new DataItemKey(path, id));
		model.report(before, data, collector);
	}

	@Override
	public void deleteEmptyRows(DataModel data, DataPath path, ChangeCollector collector) throws ContextException {
		try {
			ListContainer rows = rows(data, path);
			// Works from the last row backwards so that a deletion never shifts a row still to be
			// visited, and stops at min. Example: min 1 with three empty rows deletes rows 2 and 1
			// and keeps row 0. Each deletion takes its own snapshot and report.
			for (int i = rows.size() - 1; i >= 0 && rows.size() > min; i--) {
				if (!rowHasContent(data, rows.getRow(i))) {
					deleteRow(data, path, i, collector);
				}
			}
		} catch (GroupException | ConstraintsException e) {
			throw new ContextException(e.getMessage());
		}
	}

	@Override
	public boolean canMoveRow(DataModel data, DataPath path, int from, int to) throws GroupException {
		try {
			int size = getListContainer(data, path).size();
			// Moving a row onto itself is refused.
			return isEnabled(data, path) && from != to && from >= 0 && to >= 0 && from < size && to < size;
		} catch (ContainerException e) {
			return false;
		}
	}

	@Override
	public void moveRow(DataModel data, DataPath path, int from, int to, ChangeCollector collector) throws GroupException, ContextException {
		ListContainer rows = rows(data, path);
		// Unlike canMoveRow, this neither checks enablement nor rejects from equal to to.
		if (from < 0 || to < 0 || from >= rows.size() || to >= rows.size()) {
			throw new ContextException("no row to move from " + from + " to " + to);
		}
		Map<DataItemKey, List<Object>> before = model.snapshot(data);
		data.moveRow(path, id, from, to);
		collector.changed(new DataItemKey(path, id));
		model.report(before, data, collector);
	}

	@Override
	public IModelAction getDeleteRowAction() {
		return deleteRowAction == null ? null : model.action(deleteRowAction);
	}

	@Override
	public boolean getEmptyOnDisable() {
		return emptyOnDisable;
	}

	@Override
	public boolean isColumnVisible(DataModel data, DataPath path, String columnId) throws GroupException {
		// Only direct columns are searched, and an unknown id gives false. A column without a
		// visibility rule is visible.
		for (NodeDef column : columns) {
			if (column.getId().equals(columnId)) {
				return Scope.holds(model, column.visible, data, path);
			}
		}
		return false;
	}

	@Override
	public boolean rowHasContent(DataModel data, DataPath row) throws GroupException {
		if (row == null || !data.contains(row)) {
			throw new GroupException(row);
		}
		// A row has content when any key from data.getKeys(false) lies under it, so this scans all
		// keys of the document.
		for (DataItemKey key : data.getKeys(false)) {
			if (row.covers(key.getPath())) {
				return true;
			}
		}
		return false;
	}
}
