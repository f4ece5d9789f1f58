package com.calbetra.data;

import java.io.Serializable;
import java.util.Map;

/**
 * An immutable path to a group of values in a document: for each table on the way, the table id
 * and the key of the row. The global path has no entries.
 */
public interface DataPath extends Serializable {

	DataPath GLOBAL = DataPathImpl.GLOBAL;

	/** @return whether every entry of this path is in the other one: this group holds the other */
	boolean covers(DataPath other);

	/** @return the path as JSON text, keys sorted */
	String getPath();

	/** @return whether the path lies within a row of the named table */
	boolean matches(String tableId);

	/** @return a path with the entry set */
	DataPath with(String tableId, Object rowKey);

	/** @return a path without the entry */
	DataPath without(String tableId);

	/** @return the entries, table id to row key, unmodifiable */
	Map<String, Object> getValues();
}
