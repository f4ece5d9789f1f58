/*
 * Mutable holder that pairs an entity id with a data Context; setters can replace either value
 * after construction. toViewContext converts the pair into a view-layer context, and toString
 * lists both fields.
 */
package com.calbetra.fk.api.context;

import com.calbetra.dialogsview.EntityViewContext;
import com.calbetra.dialogsview.ViewContext;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.util.ToStringHelper;

/**
 * Simple {@link ContextMarker} implementation holding an entity id and its context.
 *
 */
public class EntityContext implements ContextMarker {

    private String entityId;
    private Context context;

    public EntityContext(String entityId, Context context) {
        this.entityId = entityId;
        this.context = context;
    }

    public String getEntityId() {
        return this.entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds a new EntityViewContext on every call from the current id and from the data that
     * DataContext.dataOf extracts from the context, so a later setter call changes only later
     * conversions.
     */
    public ViewContext toViewContext() {
        return new EntityViewContext(entityId, DataContext.dataOf(context));
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[] { "entityId", entityId, "context", context });
    }

}
