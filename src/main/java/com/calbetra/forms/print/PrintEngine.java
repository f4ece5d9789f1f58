package com.calbetra.forms.print;

import java.io.IOException;

/**
 * Renders the pages of a print job, one after the other.
 */
public interface PrintEngine {

	/** Sets what is added to the number of each page. */
	void setPageOffset(int offset);

	/**
	 * Starts a page.
	 * @param number the number of the page in the job
	 * @param header the text above the page's content, or null
	 */
	void beginPage(int number, String title, String header) throws IOException;

	/** Writes a line of text, e.g. the heading of a table. */
	void text(String text) throws IOException;

	/** Writes a field with its label. */
	void field(String label, String value, boolean hidden) throws IOException;

	/** @param footer the text below the page's content, or null */
	void endPage(String footer) throws IOException;

	/** Ends the print: everything is written to the output. */
	void finish() throws IOException;
}
