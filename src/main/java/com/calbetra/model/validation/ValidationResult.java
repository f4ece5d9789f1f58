package com.calbetra.model.validation;

import java.util.List;

/**
 * The result of a validation: its groups of problems, read one after the other.
 */
public class ValidationResult {

	private final List<ResultGroup> groups;
	private int next;

	public ValidationResult(List<ResultGroup> groups) {
		this.groups = groups;
	}

	public boolean hasNextGroup() {
		return next < groups.size();
	}

	/** @throws IndexOutOfBoundsException when there is no next group */
	public ResultGroup nextGroup() {
		return groups.get(next++);
	}
}
