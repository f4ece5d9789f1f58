/*
 * An element that gathers sections and returns them as a list.
 */
package com.calbetra.fk.api.model;

import java.util.List;

public interface Group extends Element {

	public List<Section> getFields();
	
}
