package com.calbetra.data;

import java.util.List;

/**
 * The rows of one table in one group, in their order.
 */
public interface ListContainer {

	/** @return the path of the row at the index */
	DataPath getRow(int index);

	List<DataPath> getRows();

	/** @return the index of the row path, -1 if it is not a row of this table */
	int indexOf(DataPath row);

	int size();
}
