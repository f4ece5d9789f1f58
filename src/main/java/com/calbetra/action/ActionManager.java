package com.calbetra.action;

/**
 * The model actions of a version, by id.
 */
public interface ActionManager {

	/** @return the action, a com.calbetra.model.action.IModelAction, or null */
	Object getAction(String id);
}
