/*
 * Lets an object hand back the ActionRef produced by an action.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionRef;

public interface ActionResultProvider {
    public ActionRef result();
}
