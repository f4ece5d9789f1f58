package com.calbetra.fk.api.model;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.session.FormSession;

import java.util.List;

public interface Section extends Element {
	
	public List<Container> getChildren();
	public int countRows(FormSession session);
	public int countMatches(FormSession session, String pageId, Context context);
	/**
	 * Cells and rows are read per session and by index, while findRow looks one up by master table
	 * id without a session.
	 */
	public Cell getCell(FormSession session, int index);
	public List<Cell> getCells(FormSession session);
	
	public Grid getRow(FormSession session, int index);
	public Grid findRow(String masterTableId);
	
	public int countValues(FormSession session, String masterTableId);
	
	public boolean isSealed();
	
	public boolean isVisible();
	
	public String getLabel();
}
