package com.calbetra.model.adapter.response.viewchange.change;

/**
 * How a view changes.
 */
public enum ChangeType {
	OPEN, CLOSE, SHOW
}
