package com.calbetra.model.validation;

/**
 * A problem that belongs to a category: the standard problems are reported in every validation,
 * the extended ones only when asked for.
 */
public interface CategorizedProblem {

	/** The categories of problems. */
	enum Category {
		STANDARD, EXTENDED;

		/** @return the constant of the rank or value; it must exist */
		public static Category fromValue(int value) {
			return values()[value];
		}
	}

	Category getCategory();
}
