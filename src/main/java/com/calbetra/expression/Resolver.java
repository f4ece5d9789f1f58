package com.calbetra.expression;

import java.util.List;

import com.calbetra.data.GroupException;

/**
 * Gives an expression the values it names, seen from one group of a document.
 */
public interface Resolver {

	/** @return the value of the named element, seen from this group */
	Object get(String id) throws GroupException;

	/** @return one resolver for each row of the named table, or of the table of the named column */
	List<Resolver> rows(String id) throws GroupException;
}
