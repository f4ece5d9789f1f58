package com.calbetra.fk.api.alert.message;

/*
 * A piece of text together with the style it is shown in.
 */
public interface StyledBlock {

	/**
	 * Style paired with the text below; together they make one block.
	 */
	public MessageStyle getStyle();
	
	public String getText();
}
