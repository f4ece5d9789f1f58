/*
 * Validation report read group by group: check hasMoreGroups before each nextGroup or
 * getNextProblems call, as both take the next group.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationReport;

import java.util.List;

public interface ProblemGroupCursor extends ValidationReport {

	ProblemGroup nextGroup();

	boolean hasMoreGroups();
	
	List<ValidationProblem> getNextProblems();

}
