/*
 * A scope with a path that can match a name and say whether it covers another context.
 */
package com.calbetra.fk.api.data;

public interface Context {
	boolean matches(String name);

	boolean covers(Context other);

	String getPath();
}
