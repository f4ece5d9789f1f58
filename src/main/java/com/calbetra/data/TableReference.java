package com.calbetra.data;

/**
 * Reference to the rows of one table in one group of a document: the table id and the path of
 * the group.
 */
public final class TableReference {

	private final String tableId;
	private final DataPath contextData;

	public TableReference(String tableId, DataPath contextData) {
		this.tableId = tableId;
		this.contextData = contextData;
	}

	public String getTableId() {
		return tableId;
	}

	/** @return the path of the group that holds the rows */
	public DataPath getContextData() {
		return contextData;
	}

	@Override
	public String toString() {
		return tableId + contextData;
	}
}
