/*
 * A row of a section, with title, index, rows, columns and length, plus per-session counts of
 * errors, warnings and valid entries.
 */
package com.calbetra.fk.api.model;

import com.calbetra.fk.api.session.FormSession;

public interface Grid extends Container {

	public String getTitle();
	public int getIndex();
	
	public int countErrors(FormSession session);
	public int countWarnings(FormSession session);
	public int countValid(FormSession session);
	
	public int getRows();
	public int getColumns();
	
	public int getLength();
}
