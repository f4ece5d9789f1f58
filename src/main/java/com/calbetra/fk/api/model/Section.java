package com.calbetra.fk.api.model;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.session.FormSession;

import java.util.List;

public interface Section extends Element {
	
	public List<Container> getChildren();
	public int countRows(FormSession session);
	public int countMatches(FormSession session, String property, Context value);
	/**
	 * Cells and rows are read per session and by index, while findRow looks one up by location
	 * without a session.
	 */
	public Cell getCell(FormSession session, int index);
	public List<Cell> getCells(FormSession session);
	
	public Grid getRow(FormSession session, int index);
	public Grid findRow(String location);
	
	public int countValues(FormSession session, String property);
	
	public boolean isSealed();
	
	public boolean isVisible();
	
	public String getLabel();
}
