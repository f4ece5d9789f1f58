/*
 * Pairs a group path with a value id to key a document's values and tables; equality and hash use
 * both parts, and either may be null.
 */
package com.calbetra.data;

import java.io.Serializable;

/**
 * Reference to one value of a document: the path of its group and its id.
 */
public final class DataItemKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private final DataPath path;
	private final String id;

	public DataItemKey(DataPath path, String id) {
		this.path = path;
		this.id = id;
	}

	public DataPath getPath() {
		return path;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DataItemKey)) {
			return false;
		}
		DataItemKey other = (DataItemKey) obj;
		return java.util.Objects.equals(path, other.path) && java.util.Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(path, id);
	}

	@Override
	public String toString() {
		// The id comes first, then the path's text, with no separator between them.
		return id + path;
	}
}
