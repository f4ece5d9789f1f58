package com.calbetra.fk.impl.key;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.key.IContextKey;
import com.calbetra.text.ToStringUtil;
import com.calbetra.util.ObjectUtil;

/**
 * This class is a {@link IContextKey} implementation for internal use purpose.
 *
 */
public class ContextKey implements IContextKey {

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

		// Any IContextKey implementation can compare equal, not only ContextKey. Key and context
		// are both compared by value.
		if (o == null || !(o instanceof IContextKey)) {
			return false;
		}

		IContextKey other = (IContextKey) o;
		return ObjectUtil.equal(this.getKey(), other.getKey()) && ObjectUtil.equal(this.getContext(), other.getContext());
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal ContextKeys hash alike.
		return ObjectUtil.hash(new Object[] { this.key, this.context });
	}

	@Override
	public String toString() {
		return ToStringUtil.format(this, new Object[] { "id", getKey(), "context", getContext() });
	}
}
