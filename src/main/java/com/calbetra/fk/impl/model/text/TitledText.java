/*
 * A mutable title/text pair exposed through Captioned. getHelp returns the title and getCaption
 * returns the text, so the accessor names differ from the setter names.
 */
package com.calbetra.fk.impl.model.text;

import com.calbetra.fk.api.session.caption.Captioned;
import com.calbetra.util.ToStringHelper;

public class TitledText implements Captioned {
	
	private String title;
	private String text;

	public TitledText() { }
	
	public TitledText(String title, String text) {
		this.title = title;
		this.text = text;
	}
	
	@Override
	public String getHelp() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public String getCaption() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * ToStringHelper lists both fields by name, including nulls from the no-argument constructor.
	 */
	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[]{
				"title", title,
				"text", text});
	}
}
