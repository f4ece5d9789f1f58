package com.calbetra.model.validation;

import java.util.List;

/**
 * The problems that validation found in one place of a document: the dialog where their values
 * are edited.
 */
public class ResultGroup {

	private final String id;
	private final String message;
	private final List<ModelProblem> problems;

	/**
	 * @param id the id of the place, e.g. the dialog id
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
