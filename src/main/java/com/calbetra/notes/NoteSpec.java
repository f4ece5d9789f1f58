package com.calbetra.notes;

/**
 * A note on a document, localized: its title and text.
 */
public final class NoteSpec {

	private final String title;
	private final String text;

	public NoteSpec(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
