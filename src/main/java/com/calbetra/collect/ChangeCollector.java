/*
 * Records the keys of data items that were added or changed, each once in first-seen order, in two
 * lists that the getters return directly rather than as copies.
 */
package com.calbetra.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.calbetra.data.DataItemKey;
import com.calbetra.execution.ExecutionLog;

/**
 * Collects the values and rows that model logic added or changed, each once, in order.
 */
public class ChangeCollector extends ExecutionLog {

	private final List<DataItemKey> added = new ArrayList<DataItemKey>();
	private final List<DataItemKey> changed = new ArrayList<DataItemKey>();

	public void added(DataItemKey key) {
		if (!added.contains(key)) {
			added.add(key);
		}
	}

	public void changed(DataItemKey key) {
		// A key already added is not listed as changed, but one changed before it is added stays
		// in both lists.
		if (!changed.contains(key) && !added.contains(key)) {
			changed.add(key);
		}
	}

	public Collection<DataItemKey> getAdded() {
		return added;
	}

	public Collection<DataItemKey> getChanged() {
		return changed;
	}

	public boolean isEmpty() {
		return added.isEmpty() && changed.isEmpty();
	}
}
