package com.calbetra.dialogsview;

import com.calbetra.data.DataPath;

/**
 * The entity, and its group, that a dialog was opened for.
 */
public class EntityViewContext implements ViewContext {

	private final String entityId;
	private final DataPath contextData;

	public EntityViewContext(String entityId, DataPath contextData) {
		this.entityId = entityId;
		this.contextData = contextData;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public DataPath getContextData() {
		return contextData;
	}
}
