/*
 * Keeps a path as a sorted map from table id to row key, built either from JSON object text or by
 * copying another path with one entry added or removed, so an instance never changes after it is
 * built. Row keys are normalized on the way in, and equality compares entry maps with any
 * DataPath, so a parsed path and one built with with() compare equal. getPath writes the entries
 * in key order, which keeps the text the same for equal paths when it is stored in a stream.
 */
package com.calbetra.data;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data path over a sorted map; whole-number row keys are kept as Integer so that equal paths
 * compare equal whatever built them.
 */
public final class DataPathImpl implements DataPath {

	private static final long serialVersionUID = 1L;

	/**
	 * The only path without() returns once the last entry is gone.
	 */
	public static final DataPathImpl GLOBAL = new DataPathImpl(new TreeMap<String, Object>());

	private final SortedMap<String, Object> values;

	/**
	 * @param qualifiedContext JSON object text, such as {"children":1}; null or blank is the global path
	 */
	public DataPathImpl(String qualifiedContext) throws JSONException {
		this.values = new TreeMap<String, Object>();
		if (qualifiedContext != null && !qualifiedContext.trim().isEmpty()) {
			JSONObject json = new JSONObject(qualifiedContext);
			for (String key : json.keySet()) {
				values.put(key, normalize(json.get(key)));
			}
		}
	}

	private DataPathImpl(SortedMap<String, Object> values) {
		this.values = values;
	}

	private static Object normalize(Object value) {
		// A whole number that fits an int, of any integer type, becomes Integer: Long 3 gives
		// Integer 3, while Long 2^40 stays Long and Double 1.0 stays Double. A null or JSON null
		// key is refused.
		if (value instanceof Number && !(value instanceof Double || value instanceof Float)
				&& ((Number) value).longValue() == ((Number) value).intValue()) {
			return ((Number) value).intValue();
		}
		if (value == null || value == JSONObject.NULL) {
			throw new JSONException("a row key cannot be null");
		}
		return value;
	}

	@Override
	public boolean covers(DataPath other) {
		// True when every entry of this path occurs in the other: {"a":1} covers {"a":1,"b":2},
		// and GLOBAL covers every path.
		return other != null && other.getValues().entrySet().containsAll(values.entrySet());
	}

	@Override
	public String getPath() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : values.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(JSONObject.quote(e.getKey())).append(':').append(JSONObject.valueToString(e.getValue()));
		}
		return sb.append('}').toString();
	}

	@Override
	public boolean matches(String tableId) {
		return values.containsKey(tableId);
	}

	@Override
	public DataPath with(String tableId, Object rowKey) {
		SortedMap<String, Object> copy = new TreeMap<String, Object>(values);
		copy.put(tableId, normalize(rowKey));
		return new DataPathImpl(copy);
	}

	@Override
	public DataPath without(String tableId) {
		if (!values.containsKey(tableId)) {
			return this;
		}
		SortedMap<String, Object> copy = new TreeMap<String, Object>(values);
		copy.remove(tableId);
		return copy.isEmpty() ? GLOBAL : new DataPathImpl(copy);
	}

	@Override
	public Map<String, Object> getValues() {
		return Collections.unmodifiableMap(values);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DataPath && values.equals(((DataPath) obj).getValues());
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return getPath();
	}
}
