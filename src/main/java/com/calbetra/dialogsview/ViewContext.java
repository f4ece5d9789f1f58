package com.calbetra.dialogsview;

import com.calbetra.data.DataPath;

/**
 * Where a dialog view was opened from: an entity in a group of the document.
 */
public interface ViewContext {

	String getEntityId();

	DataPath getContextData();
}
