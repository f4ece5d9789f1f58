package com.calbetra.fk.impl.key;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.fieldkey.FieldRef;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;

/**
 * This class is a {@link FieldRef} implementation for internal use purpose.
 *
 */
public class ContextKey implements FieldRef {

	/** Key to uniquely identify this ContextKey */
	private String key;

	/** The context from which this ContextKey is made */
	private Context context;

	/**
	 * Creates a key
	 * @param key The key uniquely identifying this ContextKey
	 * @param context The context associated to this key
	 */
	public ContextKey(String key, Context context) {
		super();
		this.key = key;
		this.context = context;
	}

	/**
	 * @return The key uniquely identifying this ContextKey
	 */
	@Override
	public String getKey() {
		return key;
	}

	/**
	 * @return The context associated to this key
	 */
	@Override
	public Context getContext() {
		return context;
	}


	@Override
	public boolean equals(Object o) {

		// Any FieldRef implementation can compare equal, not only ContextKey. Key and context
		// are both compared by value.
		if (o == null || !(o instanceof FieldRef)) {
			return false;
		}

		FieldRef other = (FieldRef) o;
		return Utils.isEqual(this.getKey(), other.getKey()) && Utils.isEqual(this.getContext(), other.getContext());
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal ContextKeys hash alike.
		return Utils.hash(new Object[] { this.key, this.context });
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] { "id", getKey(), "context", getContext() });
	}
}
