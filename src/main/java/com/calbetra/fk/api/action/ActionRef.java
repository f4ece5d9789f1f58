/*
 * Declares a handle that gives access to an action response.
 */
package com.calbetra.fk.api.action;

public interface ActionRef {
	public ActionResponse getAction();
}
