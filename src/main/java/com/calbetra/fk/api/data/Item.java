/*
 * A named element that reports the Context that owns it.
 */
package com.calbetra.fk.api.data;

public interface Item {

	public Context getOwner();

	public String getName();
}
