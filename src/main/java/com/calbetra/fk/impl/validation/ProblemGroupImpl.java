/*
 * Plain holder for one group of validation problems, its id, and a message set after construction.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.util.ToStringHelper;

import java.util.List;

public class ProblemGroupImpl implements ProblemGroup {
	
	private List<ValidationProblem> problems;
	private String id; 
	private String message;

	/**
	 * Keeps the given list itself, not a copy; the message stays null until setMessage is called.
	 */
	public ProblemGroupImpl(String id, List<ValidationProblem> problems){
		this.problems = problems;
		this.id = id;
	}

	public List<ValidationProblem> getProblems() {
		return problems;
	}

	public String toString(){
		return ToStringHelper.describe(this, 
				"id", getId(), 
				"msg", getMessage(), 
				"problems", getProblems());
	}

	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public String getId() {
		return id;
	}
	
}
