package com.calbetra.model.adapter.response.viewchange.focus;

import com.calbetra.data.DataPath;

/**
 * Moves the focus to a field of a form page.
 */
public class FocusChange {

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
}
