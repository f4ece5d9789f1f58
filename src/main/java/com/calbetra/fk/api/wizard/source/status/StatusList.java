package com.calbetra.fk.api.wizard.source.status;

import java.util.List;

/**
 * interface that defines items grouped as a whole.
 * 
 */
public interface StatusList extends LocalizedStatus {

	/**
	 * provides access to the children for this group
	 * 
	 * @return the list of elements in this group.
	 */
	public List<StatusElement> getMembers();

}
