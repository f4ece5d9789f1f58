package com.calbetra.model;

import java.util.List;
import java.util.Locale;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.execution.ExecutionLog;
import com.calbetra.expression.IllegalReferenceException;
import com.calbetra.expression.ParseError;

/**
 * The model of a tax version: its fields and tables with their rules.
 */
public interface ModelDefinition {

	/**
	 * @param optional whether a missing element is expected; if not, it is logged
	 * @return the element, or null
	 */
	ModelNode getNode(String id, boolean optional);

	/** @return all elements, tables before their columns */
	List<ModelNode> getNodes();

	/**
	 * Applies a context operation: steps separated by '/', each ".." for the enclosing group or
	 * "table[index]" for a row of a table of the current group.
	 */
	DataPath getValueContext(DataModel data, DataPath path, String operation)
			throws ContextException, ParseError, IllegalReferenceException;

	/** Sets up a new document: its default values, minimum rows and value base version. */
	void initializeValueBase(DataModel data);

	/** @return the version of the model's value base */
	int getMinorVersion();

	/** Runs the actions that every loaded document goes through. */
	void runInitialActions(DataModel data, ExecutionLog log, Locale locale);

	/** Brings a document's value base version to the model's. */
	void updateValueBaseVersion(DataModel data);

	/** @return whether the document holds values imported from a previous year */
	boolean wasPreviousYearDataImported(DataModel data);
}
