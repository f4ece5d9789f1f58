package com.calbetra.model.validation;

import java.util.List;

/**
 * Problems that validation found in a document, shown together.
 */
public class ResultGroup {

	private final String id;
	private final String message;
	private final List<ModelProblem> problems;

	/**
	 * @param id the id of the group, or null
	 * @param message the text key that introduces the group, or null
	 */
	public ResultGroup(String id, String message, List<ModelProblem> problems) {
		this.id = id;
		this.message = message;
		this.problems = problems;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	/** @return the problems in their location order */
	public List<ModelProblem> getProblems() {
		return problems;
	}
}
