package com.calbetra.imports;

import com.calbetra.util.ToStringHelper;

/**
 * A problem found while importing: where in the source it lies, and its text.
 */
public class ImportProblem {

	private final String source;
	private final String message;

	/**
	 * @param source the place of the value in the source, e.g. the XPath of an element
	 * @param message the localized text of the problem
	 */
	public ImportProblem(String source, String message) {
		this.source = source;
		this.message = message;
	}

	public String getSource() {
		return source;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "source", source, "message", message);
	}
}
