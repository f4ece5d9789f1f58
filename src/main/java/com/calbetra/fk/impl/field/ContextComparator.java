package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.logging.Loggable;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelNode;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContextComparator implements Comparator<Context>, Loggable {

	// the model to compare to
	private ModelContext model;

	// caching of key sets with their optimal ordering 
	private Map<Set<String>, List<String>> orderCache = new HashMap<Set<String>, List<String>>();
	
	public ContextComparator(ModelContext model) {
		this.model = model;
	}

	/**
	 * Compares two context objects to each other.
	 * 
	 * <p>The keys both contexts share are walked with
	 * ancestors first. At the first key with differing values,
	 * the contexts are ordered by their row index in the list
	 * of that key. If all shared values are equal, the context
	 * with fewer keys comes first. Null is ordered last.</p>
	 */
	@Override
	public int compare(Context c1, Context c2) {
		// exit early if the instances are strictly identical or both null - equivalent according to equals contract
		if (Utils.isEqual(c1, c2)) {
			return 0;
		}
		else if (c1 == null) {
			// Null sorts after any non-null context.
			return 1;
		}
		else if (c2 == null) {
			return -1;
		}
		
		// interrogate the composite items 
		Map<String,Object> m1 = ((DataContext) c1).getData().getValues();
		Map<String,Object> m2 = ((DataContext) c2).getData().getValues();
		
		Set<String> names1 = m1.keySet();
		Set<String> names2 = m2.keySet();
		
		Set<String> keys;
		// construct the set of keys with which the comparison happens
		if (!names1.equals(names2)) {
			// different key sets - compare on the common keys
			Set<String> commonKeys = new HashSet<String>(names1);
			// Keys present in only one context are ignored here; the key counts decide the final
			// tie.
			commonKeys.retainAll(names2);
			keys = commonKeys;
		}
		else {
			keys = names1;
		}
		
		// look up the cached ordering of the keys

		List<String> ordering = orderCache.get(keys);
		
		if (ordering == null) {
			// newly created keys must be ordered 
			ordering = orderKeys(keys);
			// Caches the ordering per key set, so each distinct key set is ordered only once per
			// comparator.
			orderCache.put(keys, ordering);
		}

		// walk the keys in order until the values differ
		try {
			DataContext row1 = (DataContext) DataContext.GLOBAL;
			DataContext row2 = (DataContext) DataContext.GLOBAL;
			for (String key : ordering) {
				// project the mapped values
				Object v1 = m1.get(key);
				Object v2 = m2.get(key);
				// the list of the key is looked up in the context before the key
				DataContext parent = row1;
				row1 = (DataContext) row1.withValue(key, v1);
				row2 = (DataContext) row2.withValue(key, v2);
				if (!v1.equals(v2)) {
					// extract the model-managed entries
					ItemSet entries = (ItemSet) model.evaluate(new ContextIdKey(parent, key));
					// All earlier values are equal, so both contexts share the same parent list
					// and their row indexes are comparable.
					return Integer.valueOf(entries.indexOf(row1)).compareTo(entries.indexOf(row2));
				}
			}
		}
		catch (InvalidContextException exc) {
			// After a logged failure the comparison falls back to key counts.
			this.getLogger().error("#compare: error", exc);
		}
		
		// all common data is equal - the context with fewer keys comes first
		return Integer.valueOf(names1.size()).compareTo(names2.size());
	}

	/**
	 * Orders the keys for comparison so that
	 * the keys of enclosing lists come first.
	 */
	protected List<String> orderKeys(Set<String> keys) {
		Set<String> remainingKeys = new HashSet<String>(keys);
		// the list is reverse in the order of evaluation
		List<String> result = new LinkedList<String>();
		
		while (remainingKeys.size() > 0) {
			// Starts from an arbitrary remaining key; the chain stops at the head of the chain
			// collected previously.
			String firstName = remainingKeys.iterator().next();
			// find the parents and list them topologically including the first key
			List<String> list = collectAncestors(firstName, result.size() == 0 ? null : result.get(0));
			// add the items to the global list
			remainingKeys.removeAll(list);
			// Each chain is prepended, child first, so the reversal below puts enclosing lists
			// ahead of their members.
			result.addAll(0, list);
		}
		// revert the order of evaluation
		Collections.reverse(result);
		return result;
	}

	/**
	 * Lists the given key followed by the ids of its
	 * enclosing lists, stopping at the given limit.
	 */
	protected List<String> collectAncestors(String listId, String limit) {
		// the list is reverse in the order of evaluation
		List<String> result = new ArrayList<String>();
		// Every key must name a ListModel in the schema, otherwise the cast throws.
		ListModel node = (ListModel) this.model.getModelDef().getNode(listId, false);
		result.add(listId);
		// walk up the enclosing lists
		Object parent = node;
		while (parent != null) {
			parent = ((ModelNode) parent).getParent();
			// Stops at the root, at the first ancestor that is not a list, or at the limit id.
			if(parent != null && Utils.differs(((ModelNode) parent).getId(), limit) && parent instanceof ListModel) {
				// register the ancestor
				result.add(((ModelNode) parent).getId());
			}
			else {
				parent = null;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, 
				new Object[] {"model", (model == null) ? null : model.getRawValue()});
	}

}
