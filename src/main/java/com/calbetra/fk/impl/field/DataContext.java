/*
 * An immutable Context that holds one data path of the data layer and passes path queries and
 * derivations to it. Equality and hashing go by the wrapped path. withValue and without return new
 * contexts, so one instance can be shared and extended freely, as ContextComparator does from
 * GLOBAL.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.data.DataPath;
import com.calbetra.data.DataPathImpl;
import com.calbetra.fk.api.data.Context;

import java.io.Serializable;

import org.json.JSONException;

/**
 * An immutable context.
 * 
 *	@xp.impl This default implementation wraps the data path of the data layer.
 *
 */
public class DataContext implements Context, Serializable {

	private static final long serialVersionUID = 5467903296724908174L;

	/**
	 * Wrapped data path.
	 */
	private DataPath data;
	
	/**
	 * Root context; ContextComparator starts from it and adds one key at a time with withValue.
	 */
	public static final Context GLOBAL = new DataContext(DataPathImpl.GLOBAL);
	
	/**
	 * The qualified string is parsed by DataPathImpl; malformed input fails with a JSONException.
	 */
	public DataContext(String qualifiedContext) throws JSONException {
		this.data = new DataPathImpl(qualifiedContext);
	}
	
	public DataContext(DataPath data) {
		this.data = data;
	}

	/**
	 * Tells whether this context covers the given one;
	 * contexts of other implementations are not covered.
	 */
	@Override
	public boolean covers(Context other) {
		try {
			return data.covers(((DataContext) other).getData());
		}
		catch(ClassCastException ex) {
			return false;
		}
	}

	@Override
	public String getPath() {
		return this.data.getPath();
	}
	
	@Override
	public String toString() {
		return this.data.toString();
	}

	public DataPath getData() {
		return this.data;
	}

	@Override
	public boolean matches(String key) {
		return this.data.matches(key);
	}

	public Context withValue(String id, Object rowKey) {
		// Builds a new context on the extended path; this instance is left as it is.
		return new DataContext(this.data.with(id, rowKey));
	}

	public Context without(String id) {
		return new DataContext(this.data.without(id));
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		else if (obj instanceof Context) {
			return this.data.equals(((DataContext) obj).getData());
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Delegates to the path so that it stays consistent with equals.
		return this.data.hashCode();
	}

	public static DataPath dataOf(Context ctx) {
		// Null for null or for a context of another type, so callers can pass any Context.
		return (ctx != null && ctx instanceof DataContext) ? ((DataContext) ctx).getData() : null;
	}

	public static Context wrap(DataPath data) {
		// Null in, null out; EnumEntryContext uses it to put a possibly null row into an
		// exception.
		return (data != null) ? new DataContext(data) : null;
	}


}
