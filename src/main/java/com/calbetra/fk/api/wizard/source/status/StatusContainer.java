package com.calbetra.fk.api.wizard.source.status;

import com.calbetra.fk.api.wizard.source.StepSource;

import java.util.List;

/**
 * interface that defines the wizard structure.
 * 
 */
public interface StatusContainer extends StepSource {

	/**
	 * provides access to the 1 level hierarchy used to build the wizard
	 * 
	 * @return the list of first level components present in this wizard
	 */
	public List<StatusNode> getChildren();

	/**
	 * Extracts a given element on the first level for the hierarchy
	 * 
	 * @param step the step to look for
	 * @return the node structure for this step, if any
	 */
	public StatusNode getChild(String step);

	/**
	 * Finds a given element relative to this position in the tree
	 * 
	 * @param step the step to look for
	 * @return the node structure for this step, if any
	 */
	public StatusNode findChild(String step);

}
