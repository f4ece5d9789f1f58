/*
 * Declares an entity id paired with its data context.
 */
package com.calbetra.fk.api.reference;

import com.calbetra.fk.api.data.Context;

public interface EntityReference {

    String getEntityId();

    Context getContext();

}
