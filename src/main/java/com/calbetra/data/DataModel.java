package com.calbetra.data;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

import com.calbetra.data.stream.ModelWriter;

/**
 * The values of one document: per group path and value id, with the rows of its tables, and the
 * values imported from an earlier document beside them.
 */
public interface DataModel extends Serializable {

	/** The kinds of value a field holds. */
	enum ValueType {
		BOOLEAN, INTEGER, FLOAT, DATE, STRING, TEXT
	}

	/** @return the model id: the version of the document's model */
	String getId();

	void setId(String id);

	/** @return the key that tells this document from others */
	String getKey();

	void setKey(String key);

	/** @return the version of the value base the document was last brought to */
	int getVersion();

	void setVersion(int version);

	/** Removes every value, imported value and table row. */
	void clear();

	/** Clears the document and its value base version, as before a read. */
	void reset();

	/** @return whether the group exists: the global path or an existing row */
	boolean contains(DataPath path);

	/** @return whether any value is set in the group */
	boolean hasValue(DataPath path);

	Object getValue(DataPath path, String id) throws GroupException;

	/** Sets a value; null removes it. */
	void setValue(DataPath path, String id, Object value) throws GroupException;

	Object getImportedValue(DataPath path, String id) throws GroupException;

	void setImportedValue(DataPath path, String id, Object value) throws GroupException;

	/** @return the keys of all set values, or with imported, of all imported values */
	Set<DataItemKey> getKeys(boolean imported);

	ValueContainer getValueContainer(DataPath path, String id) throws GroupException;

	/** @return the rows of the table in the group, empty if it has none */
	ListContainer getList(DataPath group, String tableId) throws GroupException;

	/** @return the path of the new row, inserted at the index */
	DataPath insertRow(DataPath group, String tableId, int index) throws GroupException;

	/** Deletes the row at the index with all values and rows within it. */
	void deleteRow(DataPath group, String tableId, int index) throws GroupException;

	void moveRow(DataPath group, String tableId, int from, int to) throws GroupException;

	/** Sets the row keys of a table, as read back from a stream. */
	void setRows(DataPath group, String tableId, List<Integer> rowKeys) throws GroupException;

	/** Writes the whole document, then flushes the writer. */
	void write(ModelWriter writer) throws IOException;
}
