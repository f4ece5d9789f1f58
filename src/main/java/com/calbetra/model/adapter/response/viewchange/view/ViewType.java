package com.calbetra.model.adapter.response.viewchange.view;

/**
 * The views of the application that a model action can change.
 */
public enum ViewType {
	COCKPIT, RULES, PRINT
}
