/*
 * Identifies an item by the context that owns it plus its id within that context. Equality and
 * hashing combine both parts, and equality accepts any Item implementation that reports the same
 * name and owner. The two static helpers convert lists of keys to and from the persistent
 * DataItemKey form, which stores the raw data path. A key converted one way and then back is equal
 * to the first one, because DataContext equality goes by the wrapped path.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataPath;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Supports unique identification of arbitrary items.
 * 
 * <p>This data type identifies items using a key that
 * identifies them in the context in which they have been
 * found.</p> 
 *
 */
public class ContextIdKey implements Item, Serializable {

	/**
	 * Fixed serialization id; changing it makes earlier serialized keys unreadable.
	 */
	private static final long serialVersionUID = 3705782383817887568L;

	// context the item belongs to
	private Context context;

	// id of the item within its context
	private String id;

	/**
	 * Wraps the raw data path in a DataContext, so this key compares equal to one built from the
	 * same path through the Context constructor.
	 */
	public ContextIdKey(DataPath context, String id) {
		// Both parts are rejected up front, so equals, hashCode and toString can dereference them
		// without further checks.
		if (context == null) {
			throw new NullPointerException("context");
		}
		if (id == null) {
			throw new NullPointerException("id");
		}
		this.context = new DataContext(context);
		this.id = id;
	}

	public ContextIdKey(Context context, String id) {
		if (context == null) {
			throw new NullPointerException("context");
		}
		if (id == null) {
			throw new NullPointerException("id");
		}
		this.context = context;
		this.id = id;
	}

	@Override
	public Context getOwner() {
		return this.context;
	}

	@Override
	public String getName() {
		return this.id;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		else if (other instanceof Item) {
			Item key = (Item) other;
			// The other side may be any Item; only its name and owner are compared.
			return this.id.equals(key.getName()) && this.context.equals(key.getOwner());
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash is the sum of the two hashes, which matches equals because both use the same
		// two parts.
		return this.context.hashCode() + this.id.hashCode();
	}

	@Override
	public String toString() {
		// The id is followed directly by the context text, with no separator.
		return this.id + this.context;
	}

	/**
	 * Returns null for null input. Order is kept, and each owner must be a DataContext for the
	 * cast to succeed.
	 */
	public static List<DataItemKey> toPersistent(Collection<Item> source) {
		if (source == null) {
			return null;
		}
		List<DataItemKey> result = new ArrayList<DataItemKey>(source.size());
		for (Item item : source) {
			result.add(new DataItemKey(((DataContext) item.getOwner()).getData(), item.getName()));
		}
		return result;

	}

	public static List<Item> fromPersistent(Collection<DataItemKey> source) {
		if (source == null) {
			return null;
		}
		List<Item> result = new ArrayList<Item>(source.size());
		for (DataItemKey item : source) {
			// Each persistent key is rebuilt through the DataPath constructor, which wraps the
			// path back into a DataContext.
			result.add(new ContextIdKey(item.getPath(), item.getId()));
		}
		return result;
	}

}
