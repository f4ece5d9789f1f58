/*
 * Empty marker interface that context holders such as EntityContext implement.
 */
package com.calbetra.fk.api.context;

public interface ContextMarker {

    // empty

}
