package com.calbetra.forms.print;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN: the page renderer of the product is not rebuilt here. This plain engine writes each
 * page as UTF-8 text: a title line (with the page number when auto numbering is on), the header,
 * a line "label: value" per field, the footer, and a form feed after the page. Fields that are
 * not visible are written only when hidden fields are shown. The output stream stays open.
 */
public class PrintEngineImpl implements PrintEngine {

	private Writer out;
	private int pageOffset;
	private boolean autoNumbering;
	private boolean showHidden;

	public void setOutputStream(OutputStream stream) {
		this.out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
	}

	/** Sets whether each page gets its number: its number in the job plus the offset. */
	public void setAutoNumbering(boolean autoNumbering) {
		this.autoNumbering = autoNumbering;
	}

	/** Sets whether fields that are not visible are written too. */
	public void setShowHidden(boolean showHidden) {
		this.showHidden = showHidden;
	}

	@Override
	public void setPageOffset(int offset) {
		this.pageOffset = offset;
	}

	@Override
	public void beginPage(int number, String title, String header) throws IOException {
		out.write("=== " + title + (autoNumbering ? " [" + (number + pageOffset) + "]" : "") + " ===\n");
		if (header != null) {
			out.write(header + "\n");
		}
	}

	@Override
	public void text(String text) throws IOException {
		out.write(text + "\n");
	}

	@Override
	public void field(String label, String value, boolean hidden) throws IOException {
		if (!hidden || showHidden) {
			out.write(label + ": " + value + "\n");
		}
	}

	@Override
	public void endPage(String footer) throws IOException {
		if (footer != null) {
			out.write(footer + "\n");
		}
		out.write('\f');
	}

	@Override
	public void finish() throws IOException {
		out.flush();
	}
}
