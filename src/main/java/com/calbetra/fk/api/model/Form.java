package com.calbetra.fk.api.model;

import com.calbetra.fk.api.controller.state.view.View;

import java.util.Collection;
import java.util.List;

public interface Form {

	public List<Element> getElements();
	
	public Collection<Section> getFields();
	/**
	 * Lookups by location string; sections and groups are searched separately.
	 */
	public Section findField(String location);
	public Group findGroup(String location);
	
	public boolean isEmpty();

	public View getModel();
	
}
