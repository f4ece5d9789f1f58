package com.calbetra.model.adapter.response;

import com.calbetra.model.adapter.response.viewchange.change.ChangeType;
import com.calbetra.model.adapter.response.viewchange.view.ViewType;

/**
 * Asks the application to change a view.
 */
public interface IChangeView extends IViewAction {

	/** @return the view to change, or null when the change names its view itself */
	ViewType getViewType();

	ChangeType getChangeType();
}
