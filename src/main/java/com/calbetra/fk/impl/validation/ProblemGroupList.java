/*
 * Ordered list of problem groups that acts as a validation report. It can be walked once with a
 * cursor, flattened into one list, or asked whether any group holds a problem. With the no-arg
 * constructor, the list is created on the first addGroup.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProblemGroupList implements ProblemGroupCursor {

	private List<ProblemGroup> groups;
	/**
	 * Index of the group that nextGroup returns next; nothing resets it, so the cursor walks the
	 * groups once.
	 */
	private int nextGroupIndex = 0;

	public ProblemGroupList() {
	}

	public ProblemGroupList(List<ProblemGroup> groups) {
		this.groups = groups;
	}

	public void addGroup(ProblemGroup group) {
		if (groups == null)
			groups = new ArrayList<ProblemGroup>();
		groups.add(group);
	}

	public List<ValidationProblem> getNextProblems() {
		return nextGroup().getProblems();
	}

	/**
	 * Throws past the end, or before any group is added, so callers test hasMoreGroups first.
	 */
	public ProblemGroup nextGroup() {
		return groups.get(nextGroupIndex++);
	}

	public boolean hasMoreGroups() {
		return groups != null && groups.size() > 0
				&& nextGroupIndex < groups.size();
	}

	/** flatten the groups into a single list */
	public List<ValidationProblem> getProblems() {
		// Ignores the cursor, so groups already consumed are included, and problems keep their
		// group order.
		List<ValidationProblem> problems = new ArrayList<ValidationProblem>();
		if(groups != null){
			for (ProblemGroup grp : groups) {
				problems.addAll(grp.getProblems());
			}
		}
		return problems;
	}

	public boolean isValid() {
		// Returns false once any group has a problem, and true when there are no groups or all of
		// them are empty.
		if (groups == null)
			return true;
		for (ProblemGroup grp : groups) {
			if (!Utils.isEmpty(grp.getProblems()))
				return false;
		}
		return true;
	}

	public String toString() {
		return ToStringHelper.describe(this, "groupCount",
				(groups == null) ? 0 : groups.size(), "nextGroupIndex",
				nextGroupIndex);
	}

}
