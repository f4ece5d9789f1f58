package com.calbetra.fk.api.model;

import com.calbetra.fk.api.controller.state.view.View;

import java.util.Collection;
import java.util.List;

public interface Form {

	public List<Element> getElements();
	
	public Collection<Section> getFields();
	/**
	 * Lookups by id; sections and groups are searched separately.
	 */
	public Section findField(String formId);
	public Group findGroup(String groupId);
	
	public boolean isEmpty();

	public View getModel();
	
}
