package com.calbetra.notes;

import com.calbetra.data.DataPath;

/**
 * The note button of a dialog shown in a group: the id of its note configuration and the group
 * that the note belongs to.
 */
public final class NoteConfig {

	private final String id;
	private final DataPath context;

	public NoteConfig(String id, DataPath context) {
		this.id = id;
		this.context = context;
	}

	public String getId() {
		return id;
	}

	public DataPath getContext() {
		return context;
	}
}
