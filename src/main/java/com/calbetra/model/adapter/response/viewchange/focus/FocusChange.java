package com.calbetra.model.adapter.response.viewchange.focus;

import com.calbetra.data.DataPath;
import com.calbetra.model.adapter.response.IChangeView;
import com.calbetra.model.adapter.response.viewchange.change.ChangeType;
import com.calbetra.model.adapter.response.viewchange.view.ViewType;

/**
 * Shows a form page with the focus on one of its fields.
 */
public class FocusChange implements IChangeView {

	private final String formId;
	private final String pageId;
	private final DataPath pageContext;
	private final String focusedFieldModelId;

	public FocusChange(String formId, String pageId, DataPath pageContext, String focusedFieldModelId) {
		this.formId = formId;
		this.pageId = pageId;
		this.pageContext = pageContext;
		this.focusedFieldModelId = focusedFieldModelId;
	}

	public String getFormId() {
		return formId;
	}

	public String getPageId() {
		return pageId;
	}

	public DataPath getPageContext() {
		return pageContext;
	}

	public String getFocusedFieldModelId() {
		return focusedFieldModelId;
	}

	/** The form page is the view; it is named by the change itself. */
	@Override
	public ViewType getViewType() {
		return null;
	}

	@Override
	public ChangeType getChangeType() {
		return ChangeType.SHOW;
	}
}
