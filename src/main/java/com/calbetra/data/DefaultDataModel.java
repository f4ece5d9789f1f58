/*
 * Holds a document in three hash maps keyed by group path and id: the values, the imported values
 * and, for each table, its ordered list of row keys. Each read or write of a value or table first
 * checks through contains that the group exists, so a row must be inserted or set before anything
 * is stored under it. Values are normalized as they are stored: Integer, Short and Byte become
 * Long, Float becomes Double, and calendars lose their time of day, so that they match what
 * ModelReader produces. write hands the header, then rows, values and imported values to the
 * writer.
 */
package com.calbetra.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import com.calbetra.data.stream.ModelWriter;

/**
 * The data model kept in maps. Row keys are whole numbers, unique within their table and group.
 * Dates are kept as calendars of the day alone.
 */
public class DefaultDataModel implements DataModel {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * ModelReader replaces this random key with the stored one.
	 */
	private String key = UUID.randomUUID().toString();
	private int version;
	private final Map<DataItemKey, Object> values = new HashMap<DataItemKey, Object>();
	private final Map<DataItemKey, Object> imported = new HashMap<DataItemKey, Object>();
	/** Row keys by table: the key's path is the table's group, its id the table id. */
	private final Map<DataItemKey, List<Integer>> tables = new HashMap<DataItemKey, List<Integer>>();

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void clear() {
		values.clear();
		imported.clear();
		tables.clear();
	}

	@Override
	public void reset() {
		clear();
		version = 0;
	}

	@Override
	public boolean contains(DataPath path) {
		if (path == null) {
			return false;
		}
		// A path exists if any one of its entries is a listed row of the table found by dropping
		// that entry: {"a":1,"b":2} exists when table a under {"b":2} holds 1, or table b under
		// {"a":1} holds 2.
		for (Map.Entry<String, Object> e : path.getValues().entrySet()) {
			List<Integer> rows = tables.get(new DataItemKey(path.without(e.getKey()), e.getKey()));
			if (rows != null && rows.contains(e.getValue())) {
				return true;
			}
		}
		// Reached with no matching row; only the global path exists then.
		return path.getValues().isEmpty();
	}

	@Override
	public boolean hasValue(DataPath path) {
		// Scans every value key; imported values are not counted.
		for (DataItemKey k : values.keySet()) {
			if (k.getPath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tables also go through this check, so a table's group must exist before its rows can be read
	 * or set.
	 */
	private DataItemKey key(DataPath path, String valueId) throws GroupException {
		if (!contains(path)) {
			throw new GroupException(path);
		}
		return new DataItemKey(path, valueId);
	}

	@Override
	public Object getValue(DataPath path, String valueId) throws GroupException {
		return values.get(key(path, valueId));
	}

	@Override
	public void setValue(DataPath path, String valueId, Object value) throws GroupException {
		put(values, key(path, valueId), value);
	}

	@Override
	public Object getImportedValue(DataPath path, String valueId) throws GroupException {
		return imported.get(key(path, valueId));
	}

	@Override
	public void setImportedValue(DataPath path, String valueId, Object value) throws GroupException {
		put(imported, key(path, valueId), value);
	}

	private static void put(Map<DataItemKey, Object> map, DataItemKey k, Object value) {
		if (value == null) {
			map.remove(k);
		} else {
			map.put(k, normalize(value));
		}
	}

	private static Object normalize(Object value) {
		if (value instanceof Calendar) {
			Calendar c = (Calendar) value;
			// Keeps year, month and day only, so a date compares equal with one read back from a
			// stream.
			return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			// Integer 5 is stored as Long 5 and Float 1.5f as Double 1.5, the types ModelReader
			// creates for integer and float values.
			return ((Number) value).longValue();
		}
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		return value;
	}

	@Override
	public Set<DataItemKey> getKeys(boolean importedValues) {
		return Collections.unmodifiableSet(new HashSet<DataItemKey>(importedValues ? imported.keySet() : values.keySet()));
	}

	@Override
	public ValueContainer getValueContainer(DataPath path, String valueId) throws GroupException {
		final DataItemKey k = key(path, valueId);
		// Reads and writes the live map on each call, so it reflects later changes, and its writes
		// are normalized as in setValue.
		return new ValueContainer() {
			public DataItemKey getKey() {
				return k;
			}

			public DataModel getDataModel() {
				return DefaultDataModel.this;
			}

			public Object getValue() {
				return values.get(k);
			}

			public void setValue(Object value) {
				put(values, k, value);
			}
		};
	}

	private List<Integer> rows(DataPath group, String tableId) throws GroupException {
		DataItemKey k = key(group, tableId);
		List<Integer> rows = tables.get(k);
		// The empty list is stored on first use, so even reading a table leaves an entry that
		// write saves with no rows.
		if (rows == null) {
			rows = new ArrayList<Integer>();
			tables.put(k, rows);
		}
		return rows;
	}

	@Override
	public ListContainer getList(final DataPath group, final String tableId) throws GroupException {
		final List<Integer> rows = rows(group, tableId);
		return new ListContainer() {
			public DataPath getRow(int index) {
				return group.with(tableId, rows.get(index));
			}

			public List<DataPath> getRows() {
				List<DataPath> result = new ArrayList<DataPath>(rows.size());
				for (Integer row : rows) {
					result.add(group.with(tableId, row));
				}
				return result;
			}

			public int indexOf(DataPath row) {
				// The row must lie under this group once its table entry is dropped; any other
				// path gives -1.
				return row != null && group.equals(row.without(tableId)) ? rows.indexOf(row.getValues().get(tableId)) : -1;
			}

			public int size() {
				return rows.size();
			}
		};
	}

	@Override
	public DataPath insertRow(DataPath group, String tableId, int index) throws GroupException {
		List<Integer> rows = rows(group, tableId);
		// A new key is one above the largest present, not the list size: rows [0, 2] get 3, so a
		// key is not reused while a larger one remains.
		int row = rows.isEmpty() ? 0 : Collections.max(rows) + 1;
		rows.add(index, row);
		return group.with(tableId, row);
	}

	@Override
	public void deleteRow(DataPath group, String tableId, int index) throws GroupException {
		// Removes the key at the index, then everything whose path that row covers: its values,
		// imported values and nested tables.
		DataPath row = group.with(tableId, rows(group, tableId).remove(index));
		removeWithin(values.keySet().iterator(), row);
		removeWithin(imported.keySet().iterator(), row);
		removeWithin(tables.keySet().iterator(), row);
	}

	private static void removeWithin(Iterator<DataItemKey> keys, DataPath row) {
		while (keys.hasNext()) {
			if (row.covers(keys.next().getPath())) {
				keys.remove();
			}
		}
	}

	@Override
	public void moveRow(DataPath group, String tableId, int from, int to) throws GroupException {
		List<Integer> rows = rows(group, tableId);
		// The target index counts in the shortened list: moving 0 to 2 in [a,b,c] gives [b,c,a].
		rows.add(to, rows.remove(from));
	}

	@Override
	public void write(ModelWriter writer) throws IOException {
		writer.writeHeader(id, key, version);
		for (Map.Entry<DataItemKey, List<Integer>> e : tables.entrySet()) {
			writer.writeRows(e.getKey(), e.getValue());
		}
		for (Map.Entry<DataItemKey, Object> e : values.entrySet()) {
			writer.writeValue(e.getKey(), e.getValue(), false);
		}
		for (Map.Entry<DataItemKey, Object> e : imported.entrySet()) {
			writer.writeValue(e.getKey(), e.getValue(), true);
		}
		writer.flush();
	}

	@Override
	public void setRows(DataPath group, String tableId, List<Integer> rowKeys) throws GroupException {
		// Copies the list; the group must already exist, which is why ModelReader sets enclosing
		// tables first.
		tables.put(key(group, tableId), new ArrayList<Integer>(rowKeys));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DefaultDataModel)) {
			return false;
		}
		DefaultDataModel other = (DefaultDataModel) obj;
		return Objects.equals(id, other.id) && Objects.equals(key, other.key) && version == other.version
				&& values.equals(other.values) && imported.equals(other.imported) && tables.equals(other.tables);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, key, version, values, imported, tables);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[id=" + id + ", key=" + key + ", version=" + version + ", values=" + values.size() + "]";
	}
}
