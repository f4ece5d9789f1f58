/*
 * One cell of a section, with its value, raw text, format items and context; render gives display
 * text for a session and locale.
 */
package com.calbetra.fk.api.model;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.session.FormSession;

import java.util.Locale;

public interface Cell {
	public String getValue();
	public ItemSet getFormat();
	public Context getContext();
	public String render(FormSession formSession, Locale locale);
	public String getRaw();	
}
