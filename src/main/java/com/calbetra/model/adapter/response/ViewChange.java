/*
 * Pairs a view with a change type as a view action that a model action can return; both are set
 * once by the constructor, which checks neither for null.
 */
package com.calbetra.model.adapter.response;

import com.calbetra.model.adapter.response.viewchange.change.ChangeType;
import com.calbetra.model.adapter.response.viewchange.view.ViewType;

/**
 * Opens, closes or shows one of the application's views.
 */
public class ViewChange implements IChangeView {

	private final ViewType viewType;
	private final ChangeType changeType;

	public ViewChange(ViewType viewType, ChangeType changeType) {
		this.viewType = viewType;
		this.changeType = changeType;
	}

	/**
	 * Returns the view given at construction, unlike FocusChange, which returns null because it
	 * names its form page itself.
	 */
	@Override
	public ViewType getViewType() {
		return viewType;
	}

	@Override
	public ChangeType getChangeType() {
		return changeType;
	}
}
