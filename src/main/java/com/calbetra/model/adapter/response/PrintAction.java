package com.calbetra.model.adapter.response;

import java.util.List;

/**
 * Asks the application to print forms of the document.
 */
public class PrintAction implements IViewAction {

	private final String target;
	private final List<String> formIds;
	private final boolean pageNumbered;

	/**
	 * @param target the print sequence to print, such as "main"
	 * @param formIds the forms to print, or null for all printable ones
	 */
	public PrintAction(String target, List<String> formIds, boolean pageNumbered) {
		this.target = target;
		this.formIds = formIds;
		this.pageNumbered = pageNumbered;
	}

	public String getTarget() {
		return target;
	}

	public List<String> getFormIds() {
		return formIds;
	}

	public boolean isPageNumbered() {
		return pageNumbered;
	}
}
