/*
 * Problems reported together under one id, with an optional group message.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.validation.ValidationProblem;

import java.util.List;

public interface ProblemGroup {

	List<ValidationProblem> getProblems();

	String getId();

	String getMessage();

}
