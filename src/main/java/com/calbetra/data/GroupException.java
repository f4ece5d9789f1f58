package com.calbetra.data;

/**
 * Thrown when a data path names a group, that is a table row, that the document does not hold.
 */
public class GroupException extends Exception {

	private static final long serialVersionUID = 1L;

	private final DataPath path;

	public GroupException(DataPath path) {
		super("no group " + path);
		this.path = path;
	}

	public DataPath getPath() {
		return path;
	}
}
